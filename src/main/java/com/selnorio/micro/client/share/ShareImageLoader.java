/*
 * Loads an image by URL with the app's ImageLoader and relays the outcome to a listener from the
 * share library. On success the listener gets the URL and bitmap, on failure the error message,
 * and on cancel the URL.
 */
package com.selnorio.micro.client.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selnorio.micro.client.utils.ImageLoader;

/**
 * 分享的时候通过网络加载图片
 */

public class ShareImageLoader implements com.qiyi.share.d.b {

    @Override
    public void a(final Context context, final String url, final com.qiyi.share.e.b onImageLoaderListener) {
        ImageLoader.getInstance().loadImage(url, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                onImageLoaderListener.a(url, bitmap);
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {
                // The message may be null, and it is passed on as is.
                onImageLoaderListener.a(throwable.getMessage());
            }

            @Override
            public void onCancel(Uri uri) {
                // Cancel passes the URL to the same one-String overload used for failure, so the
                // listener gets both outcomes through one method.
                onImageLoaderListener.a(url);
            }
        });
    }
}
