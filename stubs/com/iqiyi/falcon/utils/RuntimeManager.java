/*
 * Stand-in for the falcon web runtime's manager (a renderer, not rebuilt here): no runtime is installed,
 * so the installed version is 0 and there is nothing to switch on or off.
 */
package com.iqiyi.falcon.utils;

import android.app.Application;

public class RuntimeManager {
    private static RuntimeManager instance;

    public static synchronized RuntimeManager getInstanceFromApp(Application application) {
        if (instance == null) {
            instance = new RuntimeManager();
        }
        return instance;
    }

    public void setFalconEnable(boolean enable) {
    }

    public int getInstalledVersionCode() {
        return 0;
    }
}
