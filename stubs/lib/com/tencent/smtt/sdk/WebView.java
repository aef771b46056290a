// Stand-in for the Tencent X5 SDK's WebView (not served by any registry): X5 is a renderer, so this
// is a FrameLayout holding a plain android.webkit.WebView that shows the page.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Passes the app's calls on to the inner page view and the page's callbacks back to the app's
 * clients, with this view as their WebView. The page scrolls inside the inner view: its scroll
 * offsets reach this view's onScrollChanged (what subclasses override), while this view's own
 * getScrollX/getScrollY stay 0 (they are final in View). Touch and long-click listeners go to the
 * inner view, which receives the touches.
 */
public class WebView extends FrameLayout {

    /** What lies under the last touch of the page; the app only checks it against null. */
    public static class HitTestResult {
    }

    private final android.webkit.WebView page;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        page.setOnTouchListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        page.setOnLongClickListener(l);
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(page.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(final WebViewClient client) {
        page.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // Only cancel is passed on; X5's handler also offers proceed.
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        page.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void loadUrl(String url) {
        page.loadUrl(url);
    }

    public void reload() {
        page.reload();
    }

    public String getUrl() {
        return page.getUrl();
    }

    public boolean canGoBack() {
        return page.canGoBack();
    }

    public void goBack() {
        page.goBack();
    }

    public HitTestResult getHitTestResult() {
        // The result has no type or extra here, unlike X5's HitTestResult, which gives both.
        return page.getHitTestResult() == null ? null : new HitTestResult();
    }

    public void onPause() {
        page.onPause();
    }

    public void onResume() {
        page.onResume();
    }

    public void destroy() {
        page.destroy();
    }
}
