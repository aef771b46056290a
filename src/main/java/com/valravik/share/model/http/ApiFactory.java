/*
 * Lazily creates the ApiService proxy from the shared Retrofit on the first call, then reuses it.
 */
package com.valravik.share.model.http;

public enum ApiFactory {
    INSTANCE;

    private static ApiService bxkApis;

    public static ApiService getBxkAPI() {
        return bxkApis==null ? (bxkApis = RetrofitClient.INSTANCE.getRetrofit().create(ApiService.class))
                : bxkApis;
    }

}
