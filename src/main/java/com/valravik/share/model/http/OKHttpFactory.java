/*
 * Builds the one OkHttp client that RetrofitClient uses, when INSTANCE is first accessed. The
 * client logs traffic, adds headers built from the system version info, and caches responses on
 * disk. It uses TLS backed by the platform's default trusted certificates. Setup needs KgBxkApp's
 * instance to exist so it can get the cache directory. If any step throws, the error is only
 * printed and getOkHttpClient returns null.
 */
package com.valravik.share.model.http;

import com.valravik.share.app.KgBxkApp;
import com.valravik.share.model.http.interceptor.HeaderInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 构造okhttp
 */

public enum OKHttpFactory {
    INSTANCE;

    private OkHttpClient okHttpClient = null;
    private static final int TIMEOUT_CONNECTION = 20;
    private static final int TIMEOUT_READ = 20;

    OKHttpFactory(){
        //log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        //cache
        final Cache cache = new Cache(KgBxkApp.getInstance().getCacheDir(), 10 * 1024 * 1024);
        //https
        SSLContext sslContext;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // Application interceptors run in the order they are added. HttpLoggingInterceptor's
            // default level is NONE, so it records nothing until a level is set.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(new HeaderInterceptor(ApiHelper.getAppInfo()))
                    .cache(cache)
                    .sslSocketFactory(sslSocketFactory,trustManager)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
