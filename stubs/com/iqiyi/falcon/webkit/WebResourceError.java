/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here):  a load error, wrapping
 * the system one.
 */
package com.iqiyi.falcon.webkit;

public class WebResourceError {
    private final android.webkit.WebResourceError system;

    WebResourceError(android.webkit.WebResourceError system) {
        this.system = system;
    }

    public int getErrorCode() {
        return system.getErrorCode();
    }

    public CharSequence getDescription() {
        return system.getDescription();
    }
}
