/*
 * TextView drawing its contents at an angle. All layout and measuring stay unrotated, and only the
 * drawing is rotated.
 */
package com.quavizo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text drawn rotated by -45 degrees around the view centre.
 */
public class SpTextView extends AppCompatTextView {
    public SpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotation must happen before super.onDraw so the text is drawn on the rotated canvas.
        // Integer halves of the measured size give the pivot.
        canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
