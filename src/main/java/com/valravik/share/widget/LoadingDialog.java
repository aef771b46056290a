package com.valravik.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valravik.share.R;

/**
 * The one loading dialog of the app, shown over the screen that asked for it. Closing it is
 * safe whether or not it is showing.
 */
public class LoadingDialog {

    /**
     * One dialog serves the whole app and is tied to owner. Both stay referenced statically until
     * release() runs.
     */
    private static Dialog dialog;
    private static Context owner;

    public static void show(Context context) {
        showWithText(context, null, true);
    }

    public static void showWithCancelable(Context context, boolean cancelable) {
        showWithText(context, null, cancelable);
    }

    public static void showLoading(Context context, boolean cancelable) {
        showWithText(context, null, cancelable);
    }

    public static void showWithText(Context context, String text, boolean cancelable) {
        // A finishing activity gets no dialog, because it should not open a new window.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A dialog belongs to the context it was built with, so a new screen gets a fresh one
        // after the old one is closed.
        if (owner != context) {
            cancel();
            dialog = new Dialog(context, R.style.CustomProgressDialog);
            dialog.setContentView(R.layout.dialog_loading);
            owner = context;
        }
        TextView textView = dialog.findViewById(R.id.tv_loading_text);
        textView.setText(text);
        // Null text hides the label, so a reused dialog never shows text from an earlier call.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Does nothing before the first show or when nothing is showing.
     */
    public static void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismiss() {
        cancel();
    }

    public static void hideLoading() {
        cancel();
    }

    /** Closes the dialog and lets go of the screen it was shown on. */
    public static void release() {
        cancel();
        dialog = null;
        owner = null;
    }
}
