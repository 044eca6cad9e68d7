/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here): its cookie sync for
 * systems before Lollipop, handed on to the system CookieSyncManager.
 */
package com.iqiyi.falcon.webkit;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        instance = new CookieSyncManager();
        return instance;
    }

    public static CookieSyncManager getInstance() {
        return instance;
    }

    public void sync() {
        android.webkit.CookieSyncManager.getInstance().sync();
    }
}
