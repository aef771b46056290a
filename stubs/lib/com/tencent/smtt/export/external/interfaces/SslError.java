// Stand-in for the Tencent X5 SDK's SslError (not served by any registry): the app only receives it.
package com.tencent.smtt.export.external.interfaces;

/**
 * The certificate error of a page, handed to WebViewClient.onReceivedSslError.
 */
public interface SslError {
}
