/*
 * Keeps the pull-to-refresh gesture for vertical drags but hands mostly horizontal ones, such as
 * pager swipes, to the child views. It remembers where each touch began and compares the distances
 * moved on each axis.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pull-to-refresh layout that leaves sideways drags to the views inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Where the current gesture started, recorded on ACTION_DOWN.
     */
    private float startX;
    private float startY;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start point is reset on every new touch, so each gesture is measured from its own
        // start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {
            // Not intercepting leaves the move to the child; for example, 30 px across against 10
            // px down counts as sideways.
            return false;
        }
        // Vertical or equal moves, and other actions, go through the normal refresh handling.
        return super.onInterceptTouchEvent(ev);
    }
}
