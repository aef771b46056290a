// Stand-in for the Tencent X5 SDK's WebChromeClient (not served by any registry).
package com.tencent.smtt.sdk;

/**
 * The page's progress and title callbacks of a WebView; the app overrides the ones it needs.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
