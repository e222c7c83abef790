/*
 * Subclasses the flyco SlidingTabLayout with no changes, keeping only the constructor that takes
 * attributes, the one that layout inflation calls.
 */
package com.quavizo.app.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * The app's SlidingTabLayout, as named in its layouts.
 */
public class SlidingTabCompat extends SlidingTabLayout {

    public SlidingTabCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
