package com.melrenex.das18.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in user on the backend, stored the way the app stores it after login. */
abstract class MoneyAppTest extends AppTest {
    protected User user;
    protected Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        user = backend.newUser("139" + (10000000 + backend.newId()), "login-pass");
        try {
            user.detail.put("level", "2").put("name", "用户" + user.id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        UserInfo info = new UserInfo();
        info.setPrivateToken(user.token);
        info.setUid(user.id);
        info.setPhone(user.phone);
        info.setLevel("2");
        info.setProportion("0.8");
        info.setAvailableCredits(User.money(user.availableCredits));
        info.setLockedCredits(User.money(user.lockedCredits));
        info.setTotalIncome(User.money(user.totalIncome));
        info.setIdentification("");
        info.setWithdrawPassword("false");
        info.setQuestionCredits("0");
        info.setFreeTime("");
        info.setQuestionSalesCount("0");
        UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, info);
        UserPrefs.saveString(context, "name_login_private_token", user.token);
        UserPrefs.saveString(context, UserPrefs.USER_KEY, user.phone);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper past the one-second delay of the list's refresh / load-more. */
    protected static void pastDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Rows of a list, without XListView's header and footer. */
    protected static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static String nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
