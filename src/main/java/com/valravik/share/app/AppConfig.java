package com.valravik.share.app;

import com.valravik.share.model.bean.H5ShareItemBean;

/**
 * Values the screens hand to each other while the app runs.
 */
public class AppConfig {

    /** The current search word, also the search box hint. */
    public static String searchWord;
    /** The number of goods in the user's recommend list, shown in the badges. */
    public static int recommendCount;
    /** The pending share or download: save2local, friend, friendship, wxminipro or other. */
    public static String shareType = "";
    /** The screen a pending share was started from. */
    public static String shareFrom = "";
    /** The WeChat login code waiting to be sent. */
    public static String wxLoginCode = "";
    /** "login" while a WeChat login is under way, else the folder of the last share sent to WeChat. */
    public static String shareDirName = "";
    /** The product shown last. */
    public static H5ShareItemBean.BaseInfo shareBaseInfo;
}
