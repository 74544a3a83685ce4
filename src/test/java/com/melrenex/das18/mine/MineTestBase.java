package com.melrenex.das18.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.load.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in user with a complete profile, stored the way the app stores a login. */
abstract class MineTestBase extends AppTest {
    protected Application app;
    protected User me;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();

        me = newUser("张三丰");
        me.realName = "张三";
        me.identification = "approved";
        me.availableCredits = 50;
        store(me);
    }

    /** A user on the server whose profile has every field the apply check wants. */
    protected User newUser(String name) throws Exception {
        User u = backend.newUser("135" + (10000000 + backend.newId()), "secret1");
        u.detail.put("name", name).put("gender", "1").put("province", "浙江").put("city", "杭州")
                .put("company_name", "西湖科技").put("company_size", "2").put("headline", "工程师")
                .put("bio", "写代码").put("career_year", "2010").put("industry_list", new JSONArray().put("互联网"))
                .put("skill_list", new JSONArray().put("编程")).put("small_avatar_url", "http://img.test/" + u.id + ".jpg");
        return u;
    }

    /** Caches u as the logged-in user: the token prefs and the profile through LoginManager. */
    protected void store(User u) throws Exception {
        UserPrefs.saveString(app, "name_login_private_token", u.token);
        UserPrefs.saveString(app, UserPrefs.USER_KEY, u.phone);
        UserPrefs.saveString(app, UserPrefs.PASSWORD_KEY, u.password);
        UserInfo info = new UserInfo();
        info.setServerId(u.id);
        info.setPrivateToken(u.token);
        info.setPhone(u.phone);
        info.setLevel(u.detail.getString("level"));
        info.setRealName(u.realName);
        info.setIdentification(u.identification);
        info.setAvailableCredits(User.money(u.availableCredits));
        info.setQuestionCredits(u.detail.getString("question_credits"));
        info.setApplyState(u.verification);
        info.setUuid(u.detail.getString("uuid"));
        LoginManager.getInstance(app).saveUserFromJson(u.detail, info, app);
    }

    /** A resolved question asked by asker and answered by answerer, rated when score > 0. */
    protected JSONObject resolvedQuestion(User asker, User answerer, String text, boolean anonymous,
            boolean privacy, int score) throws Exception {
        String id = String.valueOf(backend.newId());
        JSONObject q = new JSONObject().put("server_id", id).put("description", text).put("anonymous", anonymous)
                .put("privacy", privacy).put("skill_id", "").put("skill_name", JSONObject.NULL)
                .put("created_at", "2026-03-01T10:00:00+08:00").put("asker_id", asker.id)
                .put("answerer_id", answerer.id).put("credits", JSONObject.NULL).put("state", "resolved")
                .put("race", true).put("reopen_count", 0).put("talks", new JSONArray())
                .put("rate", score > 0 ? new JSONObject().put("score", String.valueOf(score)).put("content", "讲得好")
                        : JSONObject.NULL);
        QaRoutes.questions.put(id, q);
        return q;
    }

    /** Runs the main looper past the lists' one-second refresh / load-more delay. */
    protected static void pastDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The data rows of a list (without an XListView's header and footer). */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The intent a TabHost tab would start. */
    protected static Intent tabIntent(android.widget.TabHost host, String tag) {
        return ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) org.robolectric.shadow.api.Shadow.extract(
                shadowOf(host).getSpecByTag(tag))).getContentAsIntent();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
