/*
 * Stand-in for the game-center JavaScript bridge. A page calls
 *     GameCenterBridge.invoke(method, json)
 * and each registered GameCenterController hands the call to its handler on the UI thread; the
 * handler's answers come back to the page as window.onGameCenterResult(json, flag) (see common.a).
 */
package com.iqiyi.gcbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.iqiyi.falcon.webkit.WebView;
import com.iqiyi.gcbridge.common.GameCenterController;
import com.iqiyi.gcbridge.common.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsBridge {
    public static final String NAME = "GameCenterBridge";
    private static final String TAG = "JsBridge";
    public static boolean DEBUG = false;

    private final WebView webView;
    private final List<GameCenterController> controllers = new CopyOnWriteArrayList<GameCenterController>();

    public JsBridge(WebView webView, Class<?> webViewClass) {
        this.webView = webView;
        webView.addJavascriptInterface(this, NAME);
    }

    public void register(GameCenterController controller) {
        controllers.add(controller);
    }

    @JavascriptInterface
    public void invoke(String method, String json) {
        if (DEBUG) {
            Log.d(TAG, "invoke " + method + " " + json);
        }
        for (GameCenterController controller : controllers) {
            controller.invoke(method, json, new a(webView));
        }
    }

    /** Told of each page that finished loading. */
    public void monitor(String url) {
        if (DEBUG) {
            Log.d(TAG, "page " + url);
        }
    }

    public void destroy() {
        controllers.clear();
        webView.removeJavascriptInterface(NAME);
    }
}
