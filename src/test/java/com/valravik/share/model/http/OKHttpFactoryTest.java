/*
 * Checks the app's shared OkHttp client against a local HTTPS server using a self-signed
 * certificate for 127.0.0.1. The client as built rejects the handshake. A copy trusting that
 * certificate succeeds for the loopback address but still fails host verification when the URL
 * names another host.
 */
package com.valravik.share.model.http;

import com.valravik.share.AppTestCase;

import org.junit.Test;

import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class OKHttpFactoryTest extends AppTestCase {

    @Test
    public void httpsNeedsATrustedCertificateForTheHostAsked() throws Exception {
        // A self-signed certificate for 127.0.0.1 (keytool, SAN ip:127.0.0.1).
        char[] password = "password".toCharArray();
        // One keystore serves both roles: its key makes the server's identity, and the same
        // certificate becomes the client's trust root.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("loopback.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        MockWebServer https = new MockWebServer();
        // The second argument false means the server does not act as a tunnelling proxy.
        https.useHttps(tls.getSocketFactory(), false);
        // One canned "ok" body is queued for each call the test may make.
        for (int i = 0; i < 3; i++) {
            https.enqueue(new MockResponse().setBody("ok"));
        }
        // Port 0 lets the system pick a free port, which getPort then reports.
        https.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            Request loopback = new Request.Builder().url("https://127.0.0.1:" + https.getPort() + "/").build();
            OkHttpClient app = OKHttpFactory.INSTANCE.getOkHttpClient();
            try {
                // The shared client has no trust for this certificate, so the TLS handshake is
                // expected to fail.
                app.newCall(loopback).execute();
                fail("a certificate the platform does not trust was accepted");
            } catch (SSLHandshakeException expected) {
            }

            // Once trusted, the certificate holds for the address it names and for no other host.
            OkHttpClient trusting = app.newBuilder()
                    .sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) trust.getTrustManagers()[0])
                    .dns(host -> Collections.singletonList(InetAddress.getByName("127.0.0.1")))
                    .build();
            assertEquals("ok", trusting.newCall(loopback).execute().body().string());
            try {
                // The handshake itself succeeds, but the host name is not one the certificate
                // names, so OkHttp throws SSLPeerUnverifiedException.
                trusting.newCall(new Request.Builder().url("https://shopapp.example:" + https.getPort() + "/").build()).execute();
                fail("a certificate for 127.0.0.1 was accepted for shopapp.example");
            } catch (SSLPeerUnverifiedException expected) {
            }
        } finally {
            // Runs even when an assert fails, so the port is always released.
            https.shutdown();
        }
    }
}
