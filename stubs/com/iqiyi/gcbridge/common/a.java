/*
 * Stand-in for the game-center JavaScript bridge: the callback of one page call. Each answer runs
 * window.onGameCenterResult(json, flag) in the page, on the UI thread, json being the answer's text.
 */
package com.iqiyi.gcbridge.common;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.falcon.webkit.WebView;

import org.json.JSONObject;

public class a implements CommonCallback {
    private final WebView webView;

    public a(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResult(String json, boolean flag) {
        final String script = "window.onGameCenterResult && window.onGameCenterResult("
                + JSONObject.quote(json) + ", " + flag + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
