/*
 * Stand-in for the share component: how the app's image loader answers.
 */
package com.qiyi.share.e;

import android.graphics.Bitmap;

public interface b {
    /** The image at url loaded. */
    void a(String url, Bitmap bitmap);

    /** The image did not load. */
    void a(String message);
}
