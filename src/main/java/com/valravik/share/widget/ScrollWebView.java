/*
 * Web view from the imported SDK that forwards each scroll change to one optional listener as the
 * new and previous vertical offsets.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView {
    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //重写onScrollChanged
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal offsets are dropped; only vertical positions reach the listener.
        if (listener != null) {
            listener.onScroll(t, oldt);
        }
    }

    //设置监听事件
    private OnScrollChangedListener listener;

    public interface OnScrollChangedListener {
        void onScroll(int scrollY, int oldScrollY);
    }

    public void setOnScrollChanged(OnScrollChangedListener listener) {
        this.listener = listener;
    }
}
