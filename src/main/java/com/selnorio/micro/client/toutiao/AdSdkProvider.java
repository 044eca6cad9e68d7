/*
 * Creates the ad manager in init and hands it out statically. getAdManager returns null until init
 * has run, and calling init again replaces the manager.
 */
package com.selnorio.micro.client.toutiao;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.selnorio.micro.client.utils.Logger;

/**
 * 广告SDK初始化，持有广告管理对象
 */
public class AdSdkProvider {
    private static final String TAG = "AdSdkProvider";

    private static TTAdManager adManager;

    public static void init(Application application) {
        adManager = new TTAdManager();
        Logger.info(TAG, "ad sdk init for " + application.getPackageName());
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
