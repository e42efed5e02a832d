/*
 * Fetches an image URL over HttpURLConnection on a single background thread and decodes the bytes
 * into a Bitmap. The outcome is then posted to the main thread. The callback receives either
 * onImageLoaded with the bitmap or onImageLoadFailed with a message. Requests queue on the one
 * worker and run in submission order.
 */
package com.jalnorio.webkit.unimainframekit.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 小组件图片加载：在后台线程下载并解码，在主线程回调
 */
public class WidgetImageLoader {
    /**
     * A single worker thread, so a slow download delays every request queued after it.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed(String error);
    }

    public static void loadImage(Context context, final String url, final ImageLoadCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second limits on both connect and read; a timeout throws and is reported
                    // through the catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200, including 204 or 206, fails with a message such
                    // as "HTTP 404".
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + connection.getResponseCode();
                    } else {
                        // try-with-resources closes the stream even when decoding throws.
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // decodeStream returns null for bytes it cannot decode, so a 200 response
                        // carrying non-image data still fails.
                        if (bitmap == null) {
                            error = "Cannot decode image";
                        }
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so every
                    // failure path hands over a non-null string.
                    error = String.valueOf(e.getMessage());
                } finally {
                    // Runs on success and on failure alike, releasing the connection.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into finals because bitmap and error are reassigned, and the inner
                // Runnable may only capture effectively final locals.
                final Bitmap result = bitmap;
                final String message = error;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onImageLoaded(result);
                        } else {
                            callback.onImageLoadFailed(message);
                        }
                    }
                });
            }
        });
    }
}
