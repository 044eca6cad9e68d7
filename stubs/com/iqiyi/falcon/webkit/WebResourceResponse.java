/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here):  an HTTP response,
 * wrapping the system one.
 */
package com.iqiyi.falcon.webkit;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse system;

    WebResourceResponse(android.webkit.WebResourceResponse system) {
        this.system = system;
    }

    public int getStatusCode() {
        return system.getStatusCode();
    }

    public String getReasonPhrase() {
        return system.getReasonPhrase();
    }
}
