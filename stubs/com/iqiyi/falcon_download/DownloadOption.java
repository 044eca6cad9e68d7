/*
 * Stand-in for the falcon web runtime's download option (a renderer, not rebuilt here): what the app
 * answers before the runtime's downloader downloads on a mobile network.
 */
package com.iqiyi.falcon_download;

public interface DownloadOption {
    interface DownloadDelegate {
        void startDownload();
    }

    /** Returns true when the app takes the decision over, and calls startDownload itself if it wants. */
    boolean onMobileNetworkDownload(int networkType, String url, long size, DownloadDelegate downloadDelegate);
}
