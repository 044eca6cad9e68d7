/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here): its cookie store, handed
 * on to the system CookieManager.
 */
package com.iqiyi.falcon.webkit;

public class CookieManager {
    private static CookieManager instance;
    private final android.webkit.CookieManager system = android.webkit.CookieManager.getInstance();

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        system.setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        system.setAcceptThirdPartyCookies(webView.system, accept);
    }

    public void flush() {
        system.flush();
    }
}
