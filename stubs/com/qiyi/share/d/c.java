/*
 * Stand-in for the share component: the app's toast hook.
 */
package com.qiyi.share.d;

public interface c {
    void a(String text);
}
