/*
 * Stand-in for the share component: the app's image loader hook.
 */
package com.qiyi.share.d;

import android.content.Context;

public interface b {
    void a(Context context, String url, com.qiyi.share.e.b listener);
}
