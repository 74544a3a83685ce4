package com.melrenex.das18.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.logoActivity;
import com.melrenex.das18.ui.main.MainTabActivity;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void firstLaunchShowsFourGuidePagesAndStartOpensMainScreen() {
        logoActivity logo = Robolectric.buildActivity(logoActivity.class).setup().get();
        ViewPager pager = logo.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        logo.findViewById(R.id.start_tiyan_linear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainTabActivity.class.getName(), next(logo));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void laterLaunchShowsLoadingThenMainScreenAfterOneSecond() {
        UserPrefs.saveInt(RuntimeEnvironment.getApplication(), UserPrefs.IS_FIRST_KEY, 2);
        logoActivity logo = Robolectric.buildActivity(logoActivity.class).setup().get();
        assertNull(logo.findViewById(R.id.pager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(next(logo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainTabActivity.class.getName(), next(logo));
    }

    @Test
    public void tabsSwitchMineNeedsLoginAndBackTwiceLeaves() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The main tab host follows the content, which holds the Q&A tab's own tab host.
        FragmentTabHost tabs = (FragmentTabHost) ((ViewGroup) main.findViewById(R.id.rail_content).getParent()).getChildAt(1);
        TabWidget widget = tabs.getTabWidget();
        assertEquals(3, widget.getTabCount());
        widget.getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("发现"));

        widget.getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), next(main));
        assertEquals(1, tabs.getCurrentTab());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, tabs.getCurrentTab());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(next(main));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Intent.ACTION_MAIN, next(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rail_content).getVisibility());
    }
}
