/*
 * Keeps the user's login, some settings and one-shot screen flags in one private preferences file.
 * Every accessor reopens that file through the application instance. Every write uses apply, so it
 * lands in memory at once and on disk later. Getters fall back to an empty string, false or 0 when
 * nothing was stored.
 */
package com.valravik.share.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravik.share.app.KgBxkApp;

/**
 * The stored login, the remote config and the one-time screen flags.
 */
public class LoginPrefs {

    /**
     * These strings are the stored keys; renaming one loses values saved under the old name.
     */
    private static final String LOGIN_TOKEN = "loginToken";
    private static final String LOGIN_USER_ID = "loginUserId";
    private static final String BXK_ID = "bxkId";
    private static final String LOGIN_AVATAR = "loginAvatar";
    private static final String LOGIN_NICK = "loginNick";
    private static final String MEMBER_LEVEL = "memberLevel";
    private static final String LOGGED_IN = "loggedIn";
    private static final String HAS_BIND_PHONE = "hasBindPhone";
    private static final String SHARE_WX_MINI = "shareWxMini";
    private static final String ITEM_LIST_URL = "itemListUrl";
    private static final String CJRK_WARN_SHOW = "cjrkWarnShow";
    private static final String HAS_POP_OWN_MANAGER = "hasPopOwnManager";
    private static final String SHOW_GOOD_WARN_DIALOG = "showGoodWarnDialog";

    /**
     * Reopening by name on each call is cheap, since the system keeps one instance per file name.
     */
    private static SharedPreferences prefs() {
        return KgBxkApp.getInstance().getSharedPreferences("login_prefs", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Each put opens its own editor and applies one key, so related values are written separately.
     */
    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Forgets the login; the config and the one-time flags stay.
     */
    public static void clearLoginInfo() {
        // One editor removes the eight login keys together; afterwards getLoginToken returns an
        // empty string and isLoggedIn returns false.
        prefs().edit().remove(LOGIN_TOKEN).remove(LOGIN_USER_ID).remove(BXK_ID).remove(LOGIN_AVATAR)
                .remove(LOGIN_NICK).remove(MEMBER_LEVEL).remove(LOGGED_IN).remove(HAS_BIND_PHONE).apply();
    }

    public static String getLoginToken() {
        return prefs().getString(LOGIN_TOKEN, "");
    }

    public static void setLoginToken(String token) {
        put(LOGIN_TOKEN, token);
    }

    public static String getLoginUserId() {
        return prefs().getString(LOGIN_USER_ID, "");
    }

    public static void setLoginUserId(String userId) {
        put(LOGIN_USER_ID, userId);
    }

    public static String getBxkId() {
        return prefs().getString(BXK_ID, "");
    }

    public static void setBxkId(String bxkId) {
        put(BXK_ID, bxkId);
    }

    public static String getLoginAvatar() {
        return prefs().getString(LOGIN_AVATAR, "");
    }

    public static void setLoginAvatar(String avatar) {
        put(LOGIN_AVATAR, avatar);
    }

    public static String getLoginNick() {
        return prefs().getString(LOGIN_NICK, "");
    }

    public static void setLoginNick(String nick) {
        put(LOGIN_NICK, nick);
    }

    /**
     * Stored as an int, so it goes through its own editor instead of the string and boolean
     * helpers.
     */
    public static int getMemberLevel() {
        return prefs().getInt(MEMBER_LEVEL, 0);
    }

    public static void setMemberLevel(int memberLevel) {
        prefs().edit().putInt(MEMBER_LEVEL, memberLevel).apply();
    }

    /**
     * A separate flag from the token: having a token does not make this true.
     */
    public static boolean isLoggedIn() {
        return prefs().getBoolean(LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        put(LOGGED_IN, loggedIn);
    }

    public static void setHasBindPhone(boolean hasBindPhone) {
        put(HAS_BIND_PHONE, hasBindPhone);
    }

    /**
     * Kept across logout, since clearLoginInfo leaves this key, as it does the item list address.
     */
    public static boolean isShareWxMini() {
        return prefs().getBoolean(SHARE_WX_MINI, false);
    }

    public static void setShareWxMini(boolean shareWxMini) {
        put(SHARE_WX_MINI, shareWxMini);
    }

    public static String getItemListUrl() {
        return prefs().getString(ITEM_LIST_URL, "");
    }

    public static void setItemListUrl(String itemListUrl) {
        put(ITEM_LIST_URL, itemListUrl);
    }

    /**
     * This and the two flags after it default to false and survive clearLoginInfo.
     */
    public static boolean isCjrkWarnShow() {
        return prefs().getBoolean(CJRK_WARN_SHOW, false);
    }

    public static void setCjrkWarnShow(boolean show) {
        put(CJRK_WARN_SHOW, show);
    }

    public static boolean isHasPopOwnManager() {
        return prefs().getBoolean(HAS_POP_OWN_MANAGER, false);
    }

    public static void setHasPopOwnManager(boolean popped) {
        put(HAS_POP_OWN_MANAGER, popped);
    }

    public static boolean isShowGoodWarnDialog() {
        return prefs().getBoolean(SHOW_GOOD_WARN_DIALOG, false);
    }

    public static void setShowGoodWarnDialog(boolean show) {
        put(SHOW_GOOD_WARN_DIALOG, show);
    }
}
