// Stand-in for the Tencent X5 SDK's SslErrorHandler (not served by any registry).
package com.tencent.smtt.export.external.interfaces;

/**
 * Answers a certificate error of a page.
 */
public interface SslErrorHandler {
    /** Stops loading the page. */
    void cancel();
}
