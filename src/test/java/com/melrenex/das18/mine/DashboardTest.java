package com.melrenex.das18.mine;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.mine.lincenses.MyLicensesActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.mine.setup.UserSetUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab of the main screen. */
public class DashboardTest extends MineTestBase {

    private MineHost main;

    /** Opens the Mine tab; returns its view. */
    View openMineTab() {
        main = Robolectric.buildActivity(MineHost.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main.fragment.getView();
    }

    @Test
    public void mineTabShowsTheReloadedProfileAndLinksToItsScreens() throws Exception {
        // changed on the server since the login was cached
        me.detail.put("name", "张三丰的新名字");
        me.availableCredits = 12.5;
        View tab = openMineTab();
        TextView name = (TextView) tab.findViewById(R.id.user_name);
        await(() -> name.getText().toString().equals("张三丰的新名..."));
        assertEquals("12.50元", ((TextView) tab.findViewById(R.id.account_txt)).getText().toString());
        assertEquals("二维码", ((TextView) tab.findViewById(R.id.my_status)).getText().toString());

        tab.findViewById(R.id.persion_info_lay).performClick();
        Intent card = next(main);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(me.id, card.getStringExtra("uid"));
        tab.findViewById(R.id.my_set_up_lay).performClick();
        assertEquals(UserSetUpActivity.class.getName(), next(main).getComponent().getClassName());
        tab.findViewById(R.id.my_agent_lay).performClick();
        Intent qr = next(main);
        assertEquals(MyLicensesActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getBooleanExtra("status", false));
    }

    @Test
    public void pullingTheTabDownReloadsTheProfile() throws Exception {
        me.detail.put("name", "先改一次");
        View tab = openMineTab();
        TextView name = (TextView) tab.findViewById(R.id.user_name);
        // the reload of the resume has landed
        await(() -> name.getText().toString().equals("先改一次"));
        me.detail.put("name", "改名了");
        View pull = main.findViewById(R.id.que_fragment_scroll);
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 100; y <= 1600; y += 300) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1600, 0));
        await(() -> name.getText().toString().equals("改名了"));
    }

    @Test
    public void chargedQuestionDotClearsOnceTheScreenIsOpened() throws Exception {
        me.detail.put("level", "1").put("question_credits", "5.0");
        store(me);
        UserPrefs.saveString(app, "refash_read_circle" + me.id, "3");
        View tab = openMineTab();
        View dot = tab.findViewById(R.id.red_cir);
        assertEquals(View.VISIBLE, dot.getVisibility());
        tab.findViewById(R.id.my_charge_question_lay).performClick();
        assertEquals("0", UserPrefs.getString(app, "refash_read_circle" + me.id));
        // a priced user's dot stays off after the next refresh
        main.sendBroadcast(new Intent(BaseFragment.ACTION_REFRESH_PAY));
        ShadowLooper.idleMainLooper();
        assertFalse(dot.getVisibility() == View.VISIBLE);
    }
}
