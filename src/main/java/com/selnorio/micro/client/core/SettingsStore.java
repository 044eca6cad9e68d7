/*
 * Process-wide holder of the fixed home page address, the screen orientation read from that
 * address, and two flags that are set while the app runs.
 */
package com.selnorio.micro.client.core;

import android.net.Uri;

/**
 * 首页地址、屏幕方向与运行状态
 */
public class SettingsStore {
    private static final String HOME_URL = "http://games.example/play/entry_h5?game_id=9741&orientation=2";

    private static SettingsStore instance;

    /**
     * volatile, so a value set on one thread is seen by readers on another.
     */
    private volatile boolean homeLoaded;
    private int falconState;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public String getHomeUrl() {
        return HOME_URL;
    }

    /**
     * 2 竖屏，1 横屏，取自首页地址的orientation参数
     */
    public int getOrientation() {
        try {
            // With the current address this parses "2". A missing parameter makes
            // getQueryParameter return null, which parseInt rejects with NumberFormatException, so
            // the result is then 0.
            return Integer.parseInt(Uri.parse(HOME_URL).getQueryParameter("orientation"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isHomeLoaded() {
        return homeLoaded;
    }

    public void setHomeLoaded(boolean homeLoaded) {
        this.homeLoaded = homeLoaded;
    }

    /**
     * 1 falcon未安装，2 已安装
     */
    public void setFalconState(int falconState) {
        this.falconState = falconState;
    }
}
