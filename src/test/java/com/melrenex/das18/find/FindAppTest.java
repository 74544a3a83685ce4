package com.melrenex.das18.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in user stored the way the app stores it after login, and server-side setup helpers. */
abstract class FindAppTest extends AppTest {
    protected User user;
    protected Context context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        user = newUser("读者");
        UserInfo info = new UserInfo();
        info.setPrivateToken(user.token);
        info.setUid(user.id);
        info.setServerId(user.id);
        info.setId(user.id);
        info.setPhone(user.phone);
        info.setAvatarUrl("");
        UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, info);
        UserPrefs.saveString(context, "name_login_private_token", user.token);
        UserPrefs.saveString(context, UserPrefs.USER_KEY, user.phone);
    }

    protected User newUser(String name) throws Exception {
        User u = backend.newUser("137" + (10000000 + backend.newId()), "pass1234");
        u.detail.put("name", name + u.id);
        return u;
    }

    protected User newExpert(String name, String skill) throws Exception {
        User u = newUser(name);
        u.detail.put("level", "1").put("skill_list", new JSONArray().put(skill));
        return u;
    }

    /** A question stored on the server, answered by answerer, resolved and rated when asked to. */
    protected JSONObject question(User asker, User answerer, String text, String skillId, boolean resolved) throws Exception {
        String id = String.valueOf(backend.newId());
        JSONObject q = new JSONObject().put("server_id", id).put("description", text).put("anonymous", false)
                .put("privacy", false).put("skill_id", skillId).put("skill_name", JSONObject.NULL)
                .put("created_at", "2026-01-02T10:00:00+08:00").put("asker_id", asker.id)
                .put("answerer_id", answerer.id).put("credits", JSONObject.NULL)
                .put("state", resolved ? "resolved" : "pending").put("race", true).put("reopen_count", 0)
                .put("talks", new JSONArray()).put("rate", resolved
                        ? new JSONObject().put("score", "4.5").put("content", "讲得很清楚") : JSONObject.NULL);
        QaRoutes.questions.put(id, q);
        return q;
    }

    protected static void talk(JSONObject q, User from, User to, String text) throws Exception {
        q.getJSONArray("talks").put(new JSONObject().put("server_id", String.valueOf(System.nanoTime()))
                .put("question_id", q.getString("server_id")).put("content", text).put("sender_id", from.id)
                .put("receiver_id", to.id).put("talk_type", "message").put("created_at", "2026-01-02T10:05:00+08:00"));
    }

    /** Publishes a lunch through the server's own call (setup). */
    protected void publishLunch(User owner, int credits) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.lunchesJsonUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "private_token=" + owner.token + "&credits=" + credits + "&start_date="
                + URLEncoder.encode("2099-12-31", "UTF-8") + "&name=" + URLEncoder.encode("小馆", "UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) {
            throw new AssertionError("lunch not published: " + c.getResponseCode());
        }
    }

    /** The list position of the first row whose item passes the test, or -1. */
    protected static int positionOf(AdapterView<?> list, java.util.function.Predicate<Object> test) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && test.test(item)) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the map row whose key holds value. */
    protected static int positionOf(AdapterView<?> list, String key, String value) {
        return positionOf(list, item -> item instanceof java.util.Map && value.equals(((java.util.Map<?, ?>) item).get(key)));
    }

    protected static int rows(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Taps the row; an XListView counts its header, so pass the row's list position. */
    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper past the one-second delay of refresh / load-more. */
    protected static void pastDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
