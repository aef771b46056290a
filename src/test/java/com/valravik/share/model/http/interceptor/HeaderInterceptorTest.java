/*
 * Checks that HeaderInterceptor stamps each outgoing request with a timestamp header, an MD5 sign
 * header, the given User-Agent and a token header once one is held. The sign is built from the
 * full URL, then the timestamp, then a fixed secret. A second interceptor added after it captures
 * the finished request and answers with an empty 200 response, so the call never reaches the
 * network.
 */
package com.valravik.share.model.http.interceptor;

import com.kg.bxklib.util.Md5Util;
import com.valravik.share.AppTestCase;
import com.valravik.share.image.LoginPrefs;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HeaderInterceptorTest extends AppTestCase {

    private static final String URL = "https://taoke.shopapp.example/taoke/search/items?data=%7B%22word%22%3A%22x%22%7D";

    /** Sends one request through HeaderInterceptor and returns it as it would leave the app. */
    private static Request send() throws IOException {
        // A one-element array lets the lambda below hand the request back, since a lambda can only
        // capture effectively final locals.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor("agent"))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();
        client.newCall(new Request.Builder().url(URL).build()).execute();
        return sent[0];
    }

    @Test
    public void signsUrlWithTimestampAndSendsTokenOnlyWhenHeld() throws IOException {
        Request guest = send();
        String timestamp = guest.header("X-BXK-Timestamp");
        // The sign is recomputed from the exact URL string, already percent-encoded, plus the
        // timestamp the request carried, so both sides must join the same text in the same order.
        assertEquals(Md5Util.md5(URL + timestamp + "YOUR_SIGN_SECRET"), guest.header("X-BXK-Sign"));
        assertEquals("agent", guest.header("User-Agent"));
        assertNull(guest.header("X-BXK-TOKEN"));

        // Storing a token makes the next request carry it unchanged in the token header.
        LoginPrefs.setLoginToken("token-1");
        assertEquals("token-1", send().header("X-BXK-TOKEN"));
    }
}
