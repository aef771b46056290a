package com.valravik.share.image;

import android.widget.Toast;

import com.valravik.share.app.KgBxkApp;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtils {

    public static void showToast(String message, boolean longDuration) {
        // Uses the application context, so callers need no Activity. Toast must be made on a
        // thread with a Looper.
        Toast.makeText(KgBxkApp.getInstance(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
