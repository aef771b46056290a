package com.valravik.share.image;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valravik.share.app.KgBxkApp;

/**
 * The app's version and the device it runs on.
 */
public class AppInfoUtils {

    /**
     * The app's own package is installed while it runs, so the checked exception becomes an
     * unchecked one.
     */
    static PackageInfo packageInfo() {
        KgBxkApp app = KgBxkApp.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    /**
     * The user agent of the app's requests: app version, then system version and device model.
     */
    public static String getSystemVersionInfo() {
        // Reads as bxk/<versionName> (Android <release>; <model>).
        return "bxk/" + packageInfo().versionName + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
