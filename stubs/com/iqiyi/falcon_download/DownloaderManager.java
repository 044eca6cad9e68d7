/*
 * Stand-in for the falcon web runtime's downloader (a renderer, not rebuilt here; nothing is downloaded):
 * it keeps the app's DownloadOption and asks it before a download on a mobile network.
 */
package com.iqiyi.falcon_download;

import android.content.Context;
import android.net.ConnectivityManager;

public class DownloaderManager {
    private static DownloaderManager instance;
    private DownloadOption option;

    public static synchronized DownloaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloaderManager();
        }
        return instance;
    }

    public void setOption(DownloadOption option) {
        this.option = option;
    }

    /** The runtime's call before it downloads: off Wi-Fi the option decides first. */
    public void download(int networkType, String url, long size, DownloadOption.DownloadDelegate delegate) {
        if (networkType != ConnectivityManager.TYPE_WIFI && option != null
                && option.onMobileNetworkDownload(networkType, url, size, delegate)) {
            return;
        }
        delegate.startDownload();
    }
}
