package com.valravik.share.app;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valravik.share.model.db.SearchHistoryDao;

/**
 * The application: keeps the one instance that the rest of the app reaches through
 * getInstance(), with the search history store and the WeChat API.
 */
public class KgBxkApp extends Application {

    /** The app's id with WeChat, under which logins and shares are sent. */
    private static final String WX_APP_ID = "wx_valravik_share";

    private static KgBxkApp instance;
    private SearchHistoryDao dbHelper;
    private IWXAPI wxApi;

    public static KgBxkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SearchHistoryDao getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new SearchHistoryDao(this);
        }
        return dbHelper;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    public ClipboardManager getClipboardManager() {
        return (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
