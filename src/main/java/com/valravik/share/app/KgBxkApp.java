package com.valravik.share.app;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valravik.share.model.db.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the one instance that the rest of the app reaches through
 * getInstance(), with the search history store and the WeChat API.
 */
public class KgBxkApp extends Application {

    /** The app's id with WeChat, under which logins and shares are sent. */
    private static final String WX_APP_ID = "wx_valravik_share";

    /**
     * This is set in onCreate, so getInstance() returns null before the application is created.
     */
    private static KgBxkApp instance;
    private SearchHistoryDao dbHelper;
    private IWXAPI wxApi;

    public static KgBxkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // It is set first so that any code run from here on can reach getInstance().
        instance = this;
        // Registered here, the tracker sees every activity from the first one on.
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public SearchHistoryDao getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new SearchHistoryDao(this);
        }
        return dbHelper;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            // It is created and registered once, on the first call; later calls return the same
            // instance.
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    public ClipboardManager getClipboardManager() {
        return (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The activities alive now, oldest first. */
    public List<Activity> activities = new ArrayList<>();

    /** Keeps activities current: added when created, removed when destroyed. */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * An activity recreated, as after a rotation, is removed and then added again at the end.
         */
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }

        @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }

        @Override public void onActivityStarted(Activity activity) {}

        @Override public void onActivityResumed(Activity activity) {}

        @Override public void onActivityPaused(Activity activity) {}

        @Override public void onActivityStopped(Activity activity) {}

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }
}
