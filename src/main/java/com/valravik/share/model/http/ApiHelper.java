/*
 * Supplies the system version info that OKHttpFactory passes to HeaderInterceptor.
 */
package com.valravik.share.model.http;

import com.valravik.share.image.AppInfoUtils;

public class ApiHelper {
    public static String getAppInfo() {
        return AppInfoUtils.getSystemVersionInfo();
    }
}
