// Stand-in for the Tencent X5 SDK's WebSettings (not served by any registry): the settings of the
// android.webkit.WebView that the stand-in WebView holds.
package com.tencent.smtt.sdk;

/**
 * The settings the app makes on a WebView, passed on to android.webkit.WebSettings.
 */
public class WebSettings {

    /** Cache mode: use the cache by its usual rules (android.webkit.WebSettings.LOAD_DEFAULT). */
    public static final int LOAD_DEFAULT = -1;

    /**
     * Only SINGLE_COLUMN here; X5 also has NORMAL and NARROW_COLUMNS.
     */
    public enum LayoutAlgorithm {
        SINGLE_COLUMN
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public boolean getLoadsImagesAutomatically() {
        return settings.getLoadsImagesAutomatically();
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        settings.setLoadsImagesAutomatically(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    /** No-op: android.webkit has no application cache any more (removed before SDK 35). */
    public void setAppCacheEnabled(boolean flag) {
    }

    public void setBlockNetworkImage(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }
}
