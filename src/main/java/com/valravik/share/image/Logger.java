/*
 * Writes messages to the Android log under one shared tag, at debug or error level, through a
 * single shared instance.
 */
package com.valravik.share.image;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    private static final String TAG = "bxk";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }
}
