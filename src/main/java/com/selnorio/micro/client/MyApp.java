/*
 * Application subclass that keeps a static reference to itself and, on creation, runs the shared
 * initializer and then the ad SDK setup before any activity starts.
 */
package com.selnorio.micro.client;

import android.app.Application;

import com.selnorio.micro.client.toutiao.AdSdkProvider;
import com.selnorio.micro.client.utils.Initializer;

public class MyApp extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Initializer.init();
        AdSdkProvider.init(this);
    }

    public static Application getInstance() {
        return instance;
    }
}
