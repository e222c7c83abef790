/*
 * Static helpers that load images from a URL into an ImageView with Glide. They differ in
 * placeholder handling, cropping and shape: plain, centre-cropped, circular avatar, or game icon
 * with rounded corners. The same resource is used as placeholder and error image, so a failed load
 * leaves the placeholder showing.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jygame.shouyou.R;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    /**
     * Same as load with a placeholder.
     */
    public static void display(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder);
    }

    /**
     * No placeholder or error image, so the view keeps whatever it showed until the image arrives,
     * and keeps it if the load fails.
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void loadCircleImage(Context context, String url, final ImageView imageView, int placeholder) {
        // asBitmap is needed so the target receives a Bitmap it can wrap in a
        // RoundedBitmapDrawable; centerCrop runs first, so the circle is cut from the cropped
        // image.
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replacing setResource shows the circular drawable instead of the plain
                        // bitmap the target would set.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }

    /**
     * 游戏图标（圆角）
     */
    public static void loadIcon(Context context, String url, ImageView imageView) {
        // Icons always use the built-in placeholder and a 5 dp corner radius.
        Glide.with(context).load(url).placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder)
                .transform(new RoundedCornersTransform(context, 5)).into(imageView);
    }
}
