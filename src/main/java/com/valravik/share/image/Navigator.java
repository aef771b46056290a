package com.valravik.share.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valravik.share.R;
import com.valravik.share.app.KgBxkApp;

/**
 * Opens the app's pages by route: a route string resource holds the page's address, and the
 * page reads its parameter from the query of that address.
 */
public class Navigator {

    /**
     * Starts page?key=value. The value is passed as given: callers encode values that carry their
     * own query.
     */
    private static void startRoute(Context context, String page, String key, String value, int flags) {
        startUri(context, Uri.parse(page + "?" + key + "=" + value), flags);
    }

    private static void startUri(Context context, Uri uri, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.enter_right_in, R.anim.enter_left_out);
        }
    }

    /**
     * Brings the main screen to the front on the given tab.
     */
    public static void navigateToTab(Context context, String page, String key, String value) {
        startRoute(context, page, key, value, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void openPage(Context context, String page, String key, String value) {
        startRoute(context, page, key, value, 0);
    }

    /** Opens the share page of a Taobao item. */
    public static void openTaobaoItem(Context context, String page, String key, String value) {
        startRoute(context, page, key, value, 0);
    }

    /**
     * Opens an address the server sent: the app's own pages by their route, web pages in the
     * web view page.
     */
    public static void openUrl(Context context, String url) {
        if (url.startsWith("xxdr://")) {
            startUri(context, Uri.parse(url), 0);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            openPage(context, context.getString(R.string.webview), "loadUrl", StringUtils.urlEncode(url));
        }
    }

    public static boolean isWxInstalled() {
        return KgBxkApp.getInstance().getWxApi().isWXAppInstalled();
    }
}
