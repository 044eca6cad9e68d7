/*
 * Downloads and decodes network images one at a time on a single background thread and reports
 * each outcome on the main thread. loadImage queues the work, and fetch opens the connection and
 * decodes the stream. The bitmap or the exception is then posted back through the main-looper
 * handler to the caller's callback.
 */
package com.selnorio.micro.client.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程加载网络图片，结果回调在主线程
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int TIMEOUT = 15000;

    private static ImageLoader instance;

    /**
     * One worker thread, so requests run in the order they were queued and a slow download delays
     * every request behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageLoadCallback<T> {
        void onSuccess(Uri uri, T result);

        void onFailure(Uri uri, Throwable throwable);

        void onCancel(Uri uri);
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(final String url, final ImageLoadCallback<Bitmap> callback) {
        // Parsed on the caller's thread, so both outcomes hand back the same Uri object.
        final Uri uri = Uri.parse(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = fetch(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(uri, bitmap);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception takes this path, including a malformed address, a timeout or
                    // an undecodable body. Both outcomes are delivered on the main thread, not the
                    // worker.
                    Logger.error(TAG, "loadImage failed: " + url + ", " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(uri, e);
                        }
                    });
                }
            }
        });
    }

    private Bitmap fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15000 ms each, applied separately to connecting and to waiting for data.
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode. Throwing here sends that case
            // to onFailure instead of calling onSuccess with null.
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            // Runs after try-with-resources has already closed the stream.
            connection.disconnect();
        }
    }
}
