/*
 * Writes share-library log messages to Logcat at debug level; the no-argument a() always returns
 * true.
 */
package com.selnorio.micro.client.share;

import android.util.Log;

/**
 * 分享组件的日志工具
 */
public class ShareLogger implements com.qiyi.share.d.a {

    @Override
    public void a(String tag, String msg) {

        Log.d(tag, msg);
    }

    @Override
    public boolean a() {
        return true;
    }
}
