/*
 * Sets up the share component with this app's logger, image loader and toast hooks, and passes
 * share requests and the support check straight through to it.
 */
package com.selnorio.micro.client.utils;

import android.content.Context;

import com.qiyi.share.ShareComponent;
import com.selnorio.micro.client.MyApp;
import com.selnorio.micro.client.share.ShareImageLoader;
import com.selnorio.micro.client.share.ShareLogger;
import com.selnorio.micro.client.share.ShareToast;

/**
 * 应用启动时初始化分享组件
 */
public class Initializer {

    public static void init() {
        ShareComponent.init(new ShareLogger(), new ShareImageLoader(), new ShareToast());
    }

    public static void share(Context context, String title, String des, String image, String url) {
        ShareComponent.share(context, title, des, image, url);
    }

    public static boolean isShareSupported() {
        // Uses the application instance rather than a caller's context.
        return ShareComponent.isSupported(MyApp.getInstance());
    }
}
