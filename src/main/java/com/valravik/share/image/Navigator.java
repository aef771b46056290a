package com.valravik.share.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valravik.share.R;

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
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page + "?" + key + "=" + value));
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
}
