/*
 * Stand-in for xUtils 2's image loader (com.lidroid.xutils.BitmapUtils), which is not on
 * Maven Central: a small working replacement. display(view, url) shows the loading image,
 * fetches the URL (http/https/file, or a plain file path) on a background thread, decodes it
 * and shows the bitmap on the main thread (ImageView: setImageBitmap; any other view: as its
 * background); on any error, or a null/empty URL, it shows the load-failed image. Bitmaps are
 * kept in a small in-memory cache by URL. When a view (e.g. a recycled list row) is given a
 * new URL before an older fetch ends, the older result is dropped.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService loader = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The URL each view is waiting for (touched on the main thread only). */
    private static final Map<View, String> pending = new WeakHashMap<View, String>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** Call on the main thread, like any view change. */
    public <T extends View> void display(final T view, final String url) {
        if (view == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            pending.remove(view);
            showResource(view, loadFailedImage);
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            pending.remove(view);
            showBitmap(view, cached);
            return;
        }
        pending.put(view, url);
        showResource(view, loadingImage);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (bitmap != null) {
                            showBitmap(view, bitmap);
                        } else {
                            showResource(view, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    /** The decoded image, or null when it can't be fetched or decoded. */
    private static Bitmap fetch(String url) {
        InputStream in = null;
        try {
            if (url.startsWith("/")) {
                in = new FileInputStream(url);
            } else {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                in = connection.getInputStream();
            }
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    private void showBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static void showResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
