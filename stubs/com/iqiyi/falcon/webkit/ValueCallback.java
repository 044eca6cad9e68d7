/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here):  a value handed back
 * asynchronously, as android.webkit.ValueCallback.
 */
package com.iqiyi.falcon.webkit;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
