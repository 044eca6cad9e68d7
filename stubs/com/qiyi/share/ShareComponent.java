/*
 * Stand-in for the share component: it logs through the app's d.a, loads the share image through its
 * d.b, toasts through its d.c, and hands the share on to Android's share sheet.
 */
package com.qiyi.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareComponent {
    private static final String TAG = "ShareComponent";
    private static com.qiyi.share.d.a logger;
    private static com.qiyi.share.d.b imageLoader;
    private static com.qiyi.share.d.c toast;

    public static void init(com.qiyi.share.d.a logger, com.qiyi.share.d.b imageLoader, com.qiyi.share.d.c toast) {
        ShareComponent.logger = logger;
        ShareComponent.imageLoader = imageLoader;
        ShareComponent.toast = toast;
    }

    /** Whether this device has an app that takes a share. */
    public static boolean isSupported(Context context) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").resolveActivity(context.getPackageManager()) != null;
    }

    public static void share(final Context context, final String title, final String des, String image, final String url) {
        log("share " + title + " " + url + " image " + image);
        imageLoader.a(context, image, new com.qiyi.share.e.b() {
            @Override
            public void a(String imageUrl, Bitmap bitmap) {
                send(context, title, des, url, bitmap);
            }

            @Override
            public void a(String message) {
                log("share image failed: " + message);
                toast.a("分享图片加载失败");
                send(context, title, des, url, null);
            }
        });
    }

    private static void send(Context context, String title, String des, String url, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, des + "\n" + url);
        File file = bitmap == null ? null : save(context, bitmap);
        if (file != null) {
            intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static File save(Context context, Bitmap bitmap) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "share.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            log("share image not saved: " + e);
            return null;
        }
    }

    private static void log(String msg) {
        if (logger.a()) {
            logger.a(TAG, msg);
        }
    }
}
