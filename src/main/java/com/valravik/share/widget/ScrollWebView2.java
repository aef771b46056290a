/*
 * Web view from the imported SDK that reports each scroll change, new and previous vertical
 * offset, to a listener held in a public field.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView2 extends WebView{
    //重写onScrollChanged
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, scroll changes are handled only by the web view itself.
        if (listener != null) {
            listener.onScroll(t, oldt);
        }
    }
    //设置监听事件
    public ScrollWebView2.OnScrollChangedListener listener;

    public interface OnScrollChangedListener {
        void onScroll(int scrollY, int oldScrollY);
    }

    /**
     * Replaces any earlier listener; assigning the public field directly has the same effect.
     */
    public void setOnScrollChangedWebView(ScrollWebView2.OnScrollChangedListener listener) {
        this.listener = listener;
    }
    public ScrollWebView2(Context context) {
        super(context);
    }

    public ScrollWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
