/*
 * Passes each vertical scroll change of this NestedScrollView to one settable listener, as the new
 * top offset in pixels.
 */
package com.quavizo.app.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.NestedScrollView;

/**
 * Scroll view that reports its vertical scroll position to one listener. It measures its child
 * with no height limit (as NestedScrollView does), so a list inside shows all its rows.
 */
public class RecyclerScrollView extends NestedScrollView {

    /**
     * Only one listener is held at a time. Setting another replaces it, and setting null stops the
     * reports.
     */
    private OnScrollListener onScrollListener;

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This runs after the parent has updated its scroll state. The horizontal values and the
        // old offset are dropped, so the listener gets only the new vertical position.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
