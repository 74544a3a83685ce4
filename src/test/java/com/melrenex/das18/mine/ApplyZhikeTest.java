package com.melrenex.das18.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.PersonalInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Applying to become a zhike (an approval request, no payment). */
public class ApplyZhikeTest extends MineTestBase {

    private View mineTab(MineHost main) {
        ShadowLooper.idleMainLooper();
        return main.fragment.getView();
    }

    @Test
    public void applyingFromTheMineTabLeavesTheApplicationPending() throws Exception {
        // Only the tab's reload of the user brings this value to the phone: wait for it, so it
        // can't land after the application and bring back the old state.
        me.availableCredits = 321;
        MineHost main = Robolectric.buildActivity(MineHost.class).setup().get();
        View tab = mineTab(main);
        await(() -> "321.00".equals(stored().getAvailableCredits()));
        View apply = tab.findViewById(R.id.mine_tip_apply_zhike);
        await(() -> apply.getVisibility() == View.VISIBLE && apply.isEnabled());
        apply.performClick();
        TextView tip = (TextView) tab.findViewById(R.id.mine_tip_msg);
        String wait = main.getString(R.string.answer_fragment_send_wait);
        await(() -> wait.equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mine_tip_layout).getVisibility());
        assertFalse(apply.isEnabled());
        assertEquals("pending", me.verification);
        assertEquals("pending", stored().getApplyState());
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileScreenFirst() throws Exception {
        me.realName = "";
        store(me);
        MineHost main = Robolectric.buildActivity(MineHost.class).setup().get();
        View tab = mineTab(main);
        tab.findViewById(R.id.mine_tip_apply_zhike).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.exit_dialog_ok).performClick();
        Intent info = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("0", info.getStringExtra("level"));
        assertEquals("", me.verification);
    }

    @Test
    public void applyingFromTheProfileScreenKeepsTheRealNameStatus() throws Exception {
        Intent intent = new Intent(app, PersonalInformationActivity.class).putExtra("level", "0");
        Activity info = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
        assertEquals("申请智客", text(info, R.id.right));
        info.findViewById(R.id.btn_right).performClick();
        await(info::isFinishing);
        assertEquals("pending", me.verification);
        assertEquals("pending", stored().getApplyState());
        assertEquals("approved", stored().getVerificationStatus());
    }
}
