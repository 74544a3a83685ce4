/*
 * Part of the backend replacement (see Backend): the app's update check (androidAppsUrl), the
 * download of the package it names, and the app reports (appReportUrl).
 *
 * The offered release comes from push-data.json "android_app" {version, min_version, file,
 * content} and is kept in PushRoutes.androidApp (a test may change it). The check gets the app's
 * "version" ("major.minor"): upgrade when it is below version, force when it is also below
 * min_version; url is where the package is served (GET /downloads/{file}, its content as body).
 * App reports are kept per user in PushRoutes.reports (platform, version, channel); the version
 * of the last check in PushRoutes.lastCheckedVersion.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.backend.Backend.Reply;
import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONObject;

import java.util.IdentityHashMap;
import java.util.Map;

public class PushRoutes {

    /** The release the server offers. */
    public static final JSONObject androidApp = Backend.data("push-data").optJSONObject("android_app");

    /** The version the last update check came with (null before the first). */
    public static volatile String lastCheckedVersion;

    /** The last app report of each user. */
    public static final Map<User, JSONObject> reports = new IdentityHashMap<>();

    static void register(Backend b) {
        b.route("GET", ApiUrls.androidAppsUrl, req -> {
            String version = req.param("version");
            lastCheckedVersion = version;
            boolean upgrade = compare(version, androidApp.getString("version")) < 0;
            boolean force = upgrade && compare(version, androidApp.getString("min_version")) < 0;
            return Reply.ok(new JSONObject().put("upgrade", upgrade).put("force", force)
                    .put("version", androidApp.getString("version"))
                    .put("url", b.baseUrl() + "/downloads/" + androidApp.getString("file")));
        });
        b.route("GET", b.baseUrl() + "/downloads/{}", req -> {
            if (!req.var(0).equals(androidApp.getString("file"))) {
                return Reply.error(404, "no such file");
            }
            Reply r = new Reply(200, androidApp.getString("content"));
            r.type = "application/vnd.android.package-archive";
            return r;
        });
        b.route("POST", ApiUrls.appReportUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            JSONObject report = new JSONObject().put("platform", req.param("app_platform"))
                    .put("version", req.param("app_version")).put("channel", req.param("app_channel"));
            reports.put(u, report);
            return Reply.created(report);
        });
    }

    /** Compares dotted versions number by number ("1.2" < "1.10"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
