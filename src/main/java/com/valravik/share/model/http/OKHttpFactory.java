package com.valravik.share.model.http;

import com.valravik.share.app.KgBxkApp;
import com.valravik.share.model.http.interceptor.HeaderInterceptor;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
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
        final X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        SSLContext sslContext;

        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(new HeaderInterceptor(ApiHelper.getAppInfo()))
                    .cache(cache)
                    .sslSocketFactory(sslSocketFactory,trustManager)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return hostname.contains("shopapp")||hostname
                                    .contains("partnerhub") || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname,session);
                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
