/*
 * A Glide bitmap transformation that redraws an image with rounded corners, the radius given in dp
 * and turned into pixels once at construction. The image is painted through a shader onto a new
 * bitmap of the same size, so the pixels outside the rounded rectangle stay transparent. getId
 * includes the radius so that Glide caches different radii apart.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片，半径单位为 dp
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final float radius;

    public RoundedCornersTransform(Context context, int radiusDp) {
        super(context);
        // dp to pixels: 5 dp at density 2.0 gives a radius of 10 px.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // ARGB_8888 keeps an alpha channel, so the cut corners are transparent rather than black.
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The clamp mode does not matter here, since the rectangle drawn is exactly the bitmap's
        // size.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius in pixels goes into the id. For example, 5 dp at density 2.0 gives
        // RoundedCornersTransform10.0, so icons on screens of different density do not share a
        // cache entry.
        return "RoundedCornersTransform" + radius;
    }
}
