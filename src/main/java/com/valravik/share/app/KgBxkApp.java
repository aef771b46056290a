package com.valravik.share.app;

import android.app.Application;

/**
 * The application: keeps the one instance that the rest of the app reaches through
 * getInstance().
 */
public class KgBxkApp extends Application {

    private static KgBxkApp instance;

    public static KgBxkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
