/*
 * TextView that always reports itself focused and ignores focus changes. This keeps marquee
 * scrolling running even when the view never actually holds focus.
 */
package com.quavizo.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @Description 跑马灯 textview
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TextView's marquee only runs while the view is focused, so returning true keeps it
     * scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Skipping the framework handling means losing focus never stops the marquee.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
