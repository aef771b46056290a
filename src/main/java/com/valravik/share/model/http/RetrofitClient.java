/*
 * Holds one Retrofit built on the shared OkHttp client. The String converter is tried before Gson,
 * so String return types get the raw body.
 */
package com.valravik.share.model.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitClient {
    INSTANCE;
    private final Retrofit retrofit = new Retrofit.Builder()
            .client(OKHttpFactory.INSTANCE.getOkHttpClient())
            .baseUrl(System.getProperty("bxk.baseUrl", "https://taoke.shopapp.example/taoke/"))
            .addConverterFactory(StringConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
