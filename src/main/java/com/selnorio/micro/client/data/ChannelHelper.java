/*
 * Reads the channel id from a string resource, so it comes from the app's resources rather than
 * from code.
 */
package com.selnorio.micro.client.data;

import android.content.Context;

import com.selnorio.micro.client.clhhr.iqiyi.R;

public class ChannelHelper {

    /**
     * 渠道号，随应用资源发布
     */
    public static String getChannelId(Context context) {
        return context.getString(R.string.channel_id);
    }
}
