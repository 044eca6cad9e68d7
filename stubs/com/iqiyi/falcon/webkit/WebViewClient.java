/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here): its WebViewClient, whose callbacks
 * the hosting WebView hands on from the system WebView; the defaults are the system's.
 */
package com.iqiyi.falcon.webkit;

import android.net.http.SslError;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
