package com.melrenex.das18.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the account tests: fresh login state, new phone numbers, time that moves. */
public abstract class AccountTestSupport extends AppTest {
    private static final Random RANDOM = new Random();
    protected Application app;

    @Before
    public void resetLoginState() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** A phone number no account on the server has. */
    protected String newPhone() {
        String phone;
        do {
            phone = "13" + String.format("%09d", RANDOM.nextInt(1000000000));
        } while (backend.usersByPhone.containsKey(phone) || backend.smsCodes.containsKey(phone));
        return phone;
    }

    /** Stores a logged-in user the way the login does (token, credentials, cached user). */
    protected void storeLogin(User u, String name, String skills) {
        UserPrefs.saveString(app, "name_login_private_token", u.token);
        UserPrefs.saveString(app, UserPrefs.USER_KEY, u.phone);
        UserPrefs.saveString(app, UserPrefs.PASSWORD_KEY, u.password);
        UserInfo info = new UserInfo();
        info.setServerId(u.id);
        info.setPrivateToken(u.token);
        info.setName(name);
        info.setSkills(skills);
        UserPrefs.saveUserInfo(app, UserPrefs.USER_INFO_KEY, info);
    }

    /** Lets the main looper's clock run (network answers, countdowns, delayed posts) until the condition holds. */
    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits for the app to start an activity of the class, and returns its intent. */
    protected Intent awaitStarted(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** How many starts of the class are still queued. */
    protected int countStarted(Class<?> cls) {
        int n = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                n++;
            }
        }
        return n;
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
