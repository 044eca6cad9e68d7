/*
 * Stand-in for the game-center JavaScript bridge: hands a page's calls to its handler on the UI thread.
 */
package com.iqiyi.gcbridge.common;

import android.app.Activity;

public class GameCenterController {
    private final Activity activity;
    private final c handler;

    public GameCenterController(Activity activity, c handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void invoke(final String method, final String json, final a callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.a(method, json, callback);
            }
        });
    }
}
