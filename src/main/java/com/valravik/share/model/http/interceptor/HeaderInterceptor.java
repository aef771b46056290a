/*
 * Adds a User-Agent, a millisecond timestamp and an MD5 signature to each request passing through
 * this OkHttp interceptor, plus an X-BXK-TOKEN header when LoginPrefs holds a non-blank login
 * token. The signed text is the full request URL, then the timestamp, then a fixed secret string,
 * so the server can check the sign against the X-BXK-Timestamp header.
 */
package com.valravik.share.model.http.interceptor;

import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.StringUtils;
import com.kg.bxklib.util.Md5Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * header拦截器Interceptor，请求加上head
 */

public class HeaderInterceptor implements Interceptor {
    private final String userAgent;

    public HeaderInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        StringBuilder sb = new StringBuilder();
        // Read once, so the signed text and the X-BXK-Timestamp header carry the same value.
        String curTime = String.valueOf(System.currentTimeMillis());
        // 签名 = MD5(请求信息 + 时间戳 + 密钥)
        sb.append(original.url()).append(curTime).append("YOUR_SIGN_SECRET");
        String xBxkSign =  Md5Util.md5(sb.toString());
        String loginToken = LoginPrefs.getLoginToken();
        Request request;
        // A blank token leaves the X-BXK-TOKEN header out entirely rather than sending it empty;
        // the two branches differ only in that header.
        if (StringUtils.isBlank(loginToken)) {
            // removeHeader runs before addHeader because addHeader appends, so without it a
            // request could carry two User-Agent values.
            request = original.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .addHeader("X-BXK-Timestamp", curTime)
                    .addHeader("X-BXK-Sign", xBxkSign)
                    .addHeader("X-BXK-CHANNEL", "")
                    .build();
        } else {
            request = original.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .addHeader("X-BXK-Timestamp", curTime)
                    .addHeader("X-BXK-Sign", xBxkSign)
                    .addHeader("X-BXK-TOKEN", loginToken)
                    .addHeader("X-BXK-CHANNEL", "")
                    .build();
        }

        return chain.proceed(request);
    }
}
