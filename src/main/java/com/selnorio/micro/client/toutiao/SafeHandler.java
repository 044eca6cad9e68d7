/*
 * Handler that holds its MessageCallback only through a WeakReference, so queued messages don't
 * keep the callback reachable. Once the callback has been collected, incoming messages are dropped
 * without notice.
 */
package com.selnorio.micro.client.toutiao;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄露的Handler
 */
public class SafeHandler extends Handler {
    public interface MessageCallback {
        void onMessage(Message msg);
    }

    private final WeakReference<MessageCallback> callbackRef;

    public SafeHandler(MessageCallback callback) {
        super();
        callbackRef = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
