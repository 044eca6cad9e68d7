/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here): its WebChromeClient, whose callbacks
 * the hosting WebView hands on from the system WebView; the defaults are the system's.
 */
package com.iqiyi.falcon.webkit;

import android.net.Uri;
import android.view.View;

public class WebChromeClient {
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /** The page's file input request, as the system WebView gave it. */
    public static class FileChooserParams {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onCloseWindow(WebView window) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
