package com.melrenex.das18.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.wqa.WQAFragment;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.ui.wqa.wise.WiseFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The Q&A tests' ground: a context, users on the backend and a user signed in the way the app keeps one. */
@Config(shadows = {TabHostShadow.class, TabHostShadow.Spec.class})
abstract class QaAppTest extends AppTest {
    protected Context context;
    protected User user;

    @Before
    public void setUpContext() {
        context = RuntimeEnvironment.getApplication();
        // The app keeps one LoginManager per process; point it at this test's application.
        LoginManager.getInstance(context).setContext(context);
    }

    /** The screens' "shown now" flags are static; left set they would steer other tests' pushes. */
    @After
    public void clearShownFlags() {
        WiseFragment.resumed = false;
        ApplyZhikeActivity.isVisible = false;
        WiseManAnswerActivity.isVisible = false;
    }

    /** A new user on the backend with a name; level "1" makes an expert. */
    protected User newUser(String level) throws Exception {
        User u = backend.newUser("137" + (10000000 + backend.newId()), "pass-123");
        u.detail.put("level", level).put("name", "用户" + u.id);
        return u;
    }

    /** Creates a user and stores it as the signed-in one (as LoginManager does after a login). */
    protected UserInfo signIn(String level) throws Exception {
        user = newUser(level);
        UserInfo info = new UserInfo();
        info.setPrivateToken(user.token);
        info.setUid(user.id);
        info.setName(user.detail.getString("name"));
        info.setPhone(user.phone);
        info.setLevel(level);
        info.setNoviceTask("false");
        info.setApplyState("");
        UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, info);
        UserPrefs.saveString(context, "name_login_private_token", user.token);
        return info;
    }

    protected void store(UserInfo info) {
        UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, info);
    }

    /** A free question of the asker in field 1 (互联网), on the server. */
    protected JSONObject question(User asker, String text) throws Exception {
        return QaRoutes.newQuestion(backend, asker, text).put("skill_id", "1").put("skill_name", "互联网");
    }

    /** The main screen, whose first tab is the Q&A hub. */
    protected WQAFragment hub(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WQAFragment) {
                return (WQAFragment) f;
            }
        }
        throw new AssertionError("no Q&A hub");
    }

    /** The sub-fragment of the hub of this class, once it is there. */
    protected static <T extends Fragment> T child(WQAFragment hub, Class<T> type) {
        for (Fragment f : hub.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past the one-second delay of the lists' refresh / load-more. */
    protected static void pastDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Rows of a list, without XListView's header and footer. */
    protected static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps the list's row at this position (header rows count). */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The next activity the given one started, or null. */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String nextName(Activity a) {
        Intent intent = next(a);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until the activity has started another one, and returns its intent. */
    protected static Intent awaitStarted(Activity a) throws Exception {
        Intent[] got = new Intent[1];
        await(() -> (got[0] = next(a)) != null);
        return got[0];
    }
}
