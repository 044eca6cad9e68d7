/*
 * Supplies a device identifier that stays the same across launches. It uses the system's
 * ANDROID_ID when that is present, and otherwise a random id that is created once and kept in
 * private preferences.
 */
package com.selnorio.micro.client.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String PREFS = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * 设备id：ANDROID_ID，取不到时生成一个并保存，之后不变
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The method is synchronized, so two first callers cannot each create and store a
        // different random id.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // Removing the dashes leaves a 32-character hex string. apply() writes in the
            // background, but later reads in this process already see the value.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
