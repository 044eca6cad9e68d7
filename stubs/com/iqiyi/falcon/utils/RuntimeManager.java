/*
 * Stand-in for the falcon web runtime's manager (a renderer, not rebuilt here): no runtime is installed,
 * so the installed version is 0, and the switch only records whether the app wants it.
 */
package com.iqiyi.falcon.utils;

import android.app.Application;

public class RuntimeManager {
    private static RuntimeManager instance;
    private boolean falconEnable;

    public static synchronized RuntimeManager getInstanceFromApp(Application application) {
        if (instance == null) {
            instance = new RuntimeManager();
        }
        return instance;
    }

    public void setFalconEnable(boolean enable) {
        falconEnable = enable;
    }

    public int getInstalledVersionCode() {
        return 0;
    }
}
