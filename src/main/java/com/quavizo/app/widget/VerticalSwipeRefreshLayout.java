/*
 * Lets the refresh layout decide from a chosen inner view, rather than its direct child, whether
 * the content is scrolled to the top.
 */
package com.quavizo.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose refresh gesture starts only once the given scroll child is at its top.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollUpChild;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }

    /**
     * Returning true blocks the refresh gesture, and canScrollVertically(-1) stays true while the
     * child can still scroll toward its top; with no child set, the default check applies.
     */
    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChild != null) {
            return scrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
