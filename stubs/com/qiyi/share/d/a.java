/*
 * Stand-in for the share component: the app's log hook.
 */
package com.qiyi.share.d;

public interface a {
    void a(String tag, String msg);

    /** Whether the component logs at all. */
    boolean a();
}
