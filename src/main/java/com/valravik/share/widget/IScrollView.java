/*
 * ScrollView that reports each scroll change to one optional listener, passing the new and
 * previous vertical offsets.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class IScrollView extends ScrollView {
    public IScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY, int oldScrollY);
    }

    /**
     * Holds at most one listener; setting another replaces it, and null stops the reports.
     */
    public OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t, oldt);
        }
    }
}
