package com.melrenex.das18;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.melrenex.das18.backend.Backend;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.speech.SpeechInput;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.lincenses.MyLicensesActivity;
import com.melrenex.das18.ui.mine.lunch.LunchDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchOrderDetailsActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalInformationActivity;
import com.melrenex.das18.ui.reward.AskQuestionRewardActivity;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.ui.wqa.question.list.QuestionListManager;
import com.melrenex.das18.utils.DeviceInfo;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.ScoreDialogHelper;
import com.melrenex.das18.utils.ShareDialogs;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.json.JsonUtils;
import com.melrenex.das18.utils.update.UpdateChecker;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;

/** Base of the app's tests: the backend replacement runs, and the main looper can be run until a condition holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Backend backend = Backend.start();

    /**
     * The app keeps process-wide singletons that hold the Application they were made with; each
     * test has a new Application, so they are made anew.
     */
    @Before
    public void newAppSingletons() throws Exception {
        Class<?>[] singletons = {LoginManager.class, ActivityManager.class, CacheManager.class, QuestionListManager.class,
                SpeechInput.class, JsonUtils.class, ScoreDialogHelper.class, UpdateChecker.class, ProgressDialogHelper.class,
                DeviceInfo.class};
        LoginManager.loginState = -1;
        for (Class<?> c : singletons) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the share dialogs keep the context of the last one built, the update agent its
        // listener; a new process has neither
        Field shareContext = ShareDialogs.class.getDeclaredField("context");
        shareContext.setAccessible(true);
        shareContext.set(null, null);
        UmengUpdateAgent.setUpdateListener(null);
        // screens mark themselves shown in static flags that only their finish() clears; no screen
        // of an earlier test is showing in this one (pushes are routed by these flags)
        AskQuestionRewardActivity.sActive = false;
        WiseManAnswerActivity.isVisible = false;
        ApplyZhikeActivity.isVisible = false;
        LunchDetailsActivity.isResumed = false;
        MyLunchOrderDetailsActivity.isActive = false;
        MyLicensesActivity.isShowing = false;
        PersonalInformationActivity.isShowing = false;
    }

    /**
     * Lets the requests a test started (network and image loads) finish inside it, so that no
     * late answer lands in the next test.
     */
    @After
    public void finishRequests() throws Exception {
        ThreadPoolExecutor[] pools = {pool(NetCache.class, "CLIENT"), pool(BitmapUtils.class, "loader")};
        long end = System.currentTimeMillis() + 10000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (ThreadPoolExecutor pool : pools) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static ThreadPoolExecutor pool(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        return (ThreadPoolExecutor) (value instanceof AsyncHttpClient ? ((AsyncHttpClient) value).getThreadPool() : value);
    }

    /** The user the app has stored as logged in. */
    protected static UserInfo stored() {
        return UserPrefs.getUserInfo(RuntimeEnvironment.getApplication(), UserPrefs.USER_INFO_KEY);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a toast with this text has been shown. */
    protected static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper (where the app's network callbacks land) until the condition holds, at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
