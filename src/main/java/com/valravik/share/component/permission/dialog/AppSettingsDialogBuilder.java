/*
 * Collects a title, button texts, a cancel listener and a request code. build then creates an
 * AlertDialog whose positive button opens this app's details page in system settings with
 * startActivityForResult, so the activity's onActivityResult gets the request code when the user
 * comes back.
 */
package com.valravik.share.component.permission.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Builds the dialog that sends the user to the app's system settings to allow a permission.
 */
public class AppSettingsDialogBuilder {

    private final Activity activity;
    private final String message;
    private String title;
    private String positiveButton;
    private String negativeButton;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Stays 0 unless setRequestCode is called.
     */
    private int requestCode;

    /**
     * The message is fixed here; the other parts are set through the chained setters.
     */
    public AppSettingsDialogBuilder(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public AppSettingsDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppSettingsDialogBuilder setPositiveButton(String text) {
        this.positiveButton = text;
        return this;
    }

    /**
     * A null listener leaves the button only closing the dialog.
     */
    public AppSettingsDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeButton = text;
        this.negativeListener = listener;
        return this;
    }

    public AppSettingsDialogBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Each call makes a new dialog from the current fields, and a title or button text that was
     * never set stays null. The caller shows it.
     */
    public AlertDialog build() {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(negativeButton, negativeListener).create();
    }
}
