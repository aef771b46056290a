/*
 * Converts sizes using the application's current display metrics, rounding to the nearest pixel.
 */
package com.valravik.share.image;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valravik.share.app.KgBxkApp;

/**
 * Converts between dp, sp and pixels on this screen.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return KgBxkApp.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * With density 2.75, 10 dp gives 27.5, rounded to 28 px.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int px2dp(float px) {
        return Math.round(px / metrics().density);
    }

    /**
     * scaledDensity also carries the user's font size setting, so text sizes follow it.
     */
    public static int sp2px(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    /**
     * Measured from the given context, not the application.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
