package com.valravik.share.image;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Messages in a bar under the given view's screen.
 */
public class SnackbarUtils {

    /**
     * Snackbar finds its parent from the anchor, so the anchor must be in a shown view hierarchy.
     */
    public static void showSnackbar(View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT).show();
    }
}
