/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): Umeng's update service
 * can't be had here, so a check asks the app's server (the "das18.baseUrl" system property, as
 * ApiUrls) for the release it offers (GET /api/v1/android_apps, its "version") and compares it
 * with the app's own versionName, part by part. The listener set with setUpdateListener, if any,
 * is told on the main looper: 0 (update) with a response whose hasUpdate is true when the offered
 * release is newer, 1 (no update) when not, 3 (time-out) with a null response when there is no
 * answer. No dialog is shown and nothing is downloaded.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UmengUpdateAgent {

    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Silent check (on start-up). */
    public static void update(Context context) {
        check(context);
    }

    /** Check asked for by the user. */
    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(Context context) {
        final UmengUpdateListener current = listener;
        if (current == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final String base = System.getProperty("das18.baseUrl");
        String own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            own = "0";
        }
        final String version = own;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status = 3;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/v1/android_apps?version="
                            + URLEncoder.encode(version, "UTF-8")).openConnection();
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    String offered = new JSONObject(body.toString("UTF-8")).getString("version");
                    response = new UpdateResponse();
                    response.hasUpdate = newer(offered, version);
                    status = response.hasUpdate ? 0 : 1;
                } catch (Exception e) {
                    // no answer (or none readable): time-out
                }
                final UpdateResponse answer = response;
                final int result = status;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        current.onUpdateReturned(result, answer);
                    }
                });
            }
        }).start();
    }

    /** Whether dotted version a is above b ("1.10" > "1.2"; a missing part counts as 0). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
