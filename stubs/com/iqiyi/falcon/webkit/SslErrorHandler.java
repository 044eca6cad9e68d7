/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here):  the answer to an SSL
 * error, handed on to the system handler.
 */
package com.iqiyi.falcon.webkit;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler system;

    SslErrorHandler(android.webkit.SslErrorHandler system) {
        this.system = system;
    }

    public void cancel() {
        system.cancel();
    }
}
