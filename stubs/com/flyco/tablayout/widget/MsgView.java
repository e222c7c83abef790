/*
 * Draws the badge as a pill whose corner radius is half its height, reshaped on each size change.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for FlycoTabLayout's MsgView (com.flyco.tablayout:FlycoTabLayout_Lib, not served):
 * the badge of a tab, a text on a pill-shaped fill (corner radius half the height) with a white
 * stroke of 1dp unless set otherwise.
 */
public class MsgView extends TextView {

    private final GradientDrawable shape = new GradientDrawable();
    private int fillColor = 0xFFFD481F;
    private int strokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are ignored, unlike FlycoTabLayout's MsgView, which reads its mv_ colours, radius
     * and stroke from them.
     */
    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = dp(1);
        applyShape();
    }

    /**
     * Stroke width in dp.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dp(strokeWidth);
        applyShape();
    }

    /**
     * Sets the fill of the pill, keeping its shape and stroke.
     */
    @Override
    public void setBackgroundColor(int color) {
        fillColor = color;
        applyShape();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShape();
    }

    private void applyShape() {
        shape.setColor(fillColor);
        shape.setCornerRadius(getHeight() / 2f);
        shape.setStroke(strokeWidth, Color.WHITE);
        setBackground(shape);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
