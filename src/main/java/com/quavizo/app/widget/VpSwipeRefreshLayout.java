/*
 * Pull-to-refresh container that stops claiming a touch gesture once it turns mainly sideways, so
 * horizontally scrolling children keep the drag. It records the down point, compares each move
 * against the system touch slop, and latches a flag for the rest of the gesture.
 */
package com.quavizo.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that lets horizontal drags pass through to its children.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;

    private float startY;
    private final int touchSlop;


    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop is the distance a finger may move before it counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Latched per gesture. It is reset on down, up and cancel, so one sideways decision covers
     * every later move.
     */
    private boolean isHorizontalDrag;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is judged horizontal, every later move is left to the child
                // without rechecking.
                if (isHorizontalDrag) {
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // The gesture must pass the slop and be more sideways than vertical. For example,
                // with a slop of 16, a move of dx 30 and dy 10 latches horizontal, while dx 12 and
                // dy 2 still goes to the parent's normal handling.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            // Clearing here stops a previous sideways gesture from affecting the next one if no
            // down event resets it first.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
