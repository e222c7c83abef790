/*
 * Clips the image drawing of every frame to a circle centred in the view.
 */
package com.quavizo.app.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn clipped to the circle inside its bounds (used for avatars).
 */
public class ClipRoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public ClipRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so that size changes are followed, while one Path
        // object is reused.
        clipPath.reset();
        // The radius is half the shorter side, e.g. 200 by 100 gives a circle of radius 50 at
        // (100, 50).
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Clipping comes before super.onDraw so the image is drawn inside the circle; the
        // background is drawn outside onDraw and stays unclipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
