/*
 * Static helpers for network state, opening settings or external links, adding the from parameter
 * to URLs, and finishing an activity from any thread.
 */
package com.selnorio.micro.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

public class Utils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so being offline counts as
        // not on Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void openNetworkSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * url中是否已带from参数；不分层级的链接（如mailto:）不带参数，按已带处理
     */
    public static boolean hasFromParam(String url) {
        Uri uri = Uri.parse(url);
        // For "tel:10086" the Uri is opaque, so this returns true and nothing gets appended.
        return !uri.isHierarchical() || uri.getQueryParameter("from") != null;
    }

    /**
     * 追加from参数
     */
    public static String appendParam(String url, String from) {
        return appendParam(url, "from", from);
    }

    public static String appendParam(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }

    /**
     * 可在非UI线程调用
     */
    public static void finishActivity(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets a non-activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
