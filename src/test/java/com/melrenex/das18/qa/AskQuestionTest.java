package com.melrenex.das18.qa;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.WQAFragment;
import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.ui.wqa.question.AskQuestionSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking: the new-user banner, free questions in a field, paid questions to one expert, re-asking. */
public class AskQuestionTest extends QaAppTest {

    private static Intent askIntent(String credits) {
        return new Intent().putExtra("question_credits", credits);
    }

    private AskQuestionActivity ask(Intent intent) {
        intent.setClassName("com.melrenex.das18", AskQuestionActivity.class.getName());
        return Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
    }

    private static void type(AskQuestionActivity a, String text) {
        ((EditText) a.findViewById(R.id.askquestion_edit)).setText(text);
    }

    /** The questions of the signed-in user on the server. */
    private JSONObject lastQuestionOf(User u) throws Exception {
        JSONObject last = null;
        for (JSONObject q : QaRoutes.questions.values()) {
            if (q.getString("asker_id").equals(u.id)) {
                last = q;
            }
        }
        return last;
    }

    @Test
    public void newUserBannerConfirmOpensTheAskScreen() throws Exception {
        UserInfo info = signIn("0");
        info.setNoviceTask("true");
        store(info);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        WQAFragment hub = hub(main);
        assertTrue(hub.getView().findViewById(R.id.new_user_layout).isShown());

        hub.getView().findViewById(R.id.new_user_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.renwu_question).performClick();
        Intent started = next(main);
        assertEquals(AskQuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("question_credits", started.getStringExtra("question_credits"));
    }

    @Test
    public void freeQuestionInAPickedFieldIsPostedAndOpensItsChat() throws Exception {
        UserInfo info = signIn("0");
        info.setNoviceTask("true");
        store(info);
        user.noviceTask = true;

        // The field picker lists the server's fields and hands back the chosen one.
        AskQuestionSelectActivity select = Robolectric.buildActivity(AskQuestionSelectActivity.class).setup().get();
        ListView fields = select.findViewById(R.id.listview);
        await(() -> fields.getAdapter().getCount() == 10);
        tapRow(fields, 2);
        select.findViewById(R.id.btn_right).performClick();
        assertEquals(65686, shadowOf(select).getResultCode());
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals("3", picked.getStringExtra("select_field_id"));
        assertEquals("创业", picked.getStringExtra("select_field_txt"));

        AskQuestionActivity a = ask(askIntent("question_credits"));
        // Nothing typed: refused without a request.
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(a.getString(R.string.please_input_question), toast());
        a.findViewById(R.id.select_field_lay).performClick();
        assertEquals(AskQuestionActivity.REQUEST_SELECT_FIELD, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(AskQuestionSelectActivity.class.getName(), nextName(a));
        shadowOf(a).receiveResult(new Intent(a, AskQuestionSelectActivity.class), 65686, picked);
        assertEquals("创业", text(a, R.id.field_txt));

        type(a, "第一次创业，应该怎样找到第一批种子用户？");
        a.findViewById(R.id.btn_right).performClick();
        Intent chat = awaitStarted(a);
        assertEquals(XunFeiChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("role"));
        JSONObject q = lastQuestionOf(user);
        assertEquals(q.getString("server_id"), chat.getStringExtra("question_id"));
        assertEquals("第一次创业，应该怎样找到第一批种子用户？", q.getString("description"));
        assertEquals("3", q.getString("skill_id"));
        assertTrue(q.isNull("credits"));
        assertEquals("", q.getString("answerer_id"));
        // Asking completed the novice task, on the server and in the stored user.
        assertFalse(user.noviceTask);
        assertEquals("false", stored().getNoviceTask());
    }

    @Test
    public void tooShortQuestionOrNoFieldIsRefusedOnTheDevice() throws Exception {
        signIn("0");
        int before = QaRoutes.questions.size();
        AskQuestionActivity a = ask(askIntent("question_credits"));
        type(a, "太短了");
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(a.getString(R.string.words_too_little), toast());
        type(a, "这个问题足够长了，但是没有选择领域");
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(a.getString(R.string.ask_question_select_head_title_please), toast());
        idle();
        assertEquals(before, QaRoutes.questions.size());
    }

    @Test
    public void paidQuestionNeedsTheBalanceAndHoldsThePrice() throws Exception {
        signIn("0");
        User mentor = newUser("1");
        user.availableCredits = 5;
        AskQuestionActivity a = ask(askIntent("10.00").putExtra("answerer_id", mentor.id));
        assertTrue(a.findViewById(R.id.question_credits_lay).isShown());
        assertTrue(text(a, R.id.question_credits_1).contains("10"));
        type(a, "请问注册会计师考试应该先考哪几门？");

        // Short of money: the server answers error "1" and the charge prompt opens.
        a.findViewById(R.id.btn_right).performClick();
        await(() -> "余额不足，请先充值".equals(toast()));
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        assertEquals("余额不足", ((android.widget.TextView) charge.findViewById(R.id.title)).getText().toString());
        assertNull(lastQuestionOf(user));
        assertEquals(0, user.lockedCredits, 0.001);
        assertNull(next(a));

        // With enough balance the question goes to the mentor and the price is held.
        user.availableCredits = 25;
        a.findViewById(R.id.btn_right).performClick();
        Intent chat = awaitStarted(a);
        assertEquals(XunFeiChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10.00", chat.getStringExtra("credits"));
        JSONObject q = lastQuestionOf(user);
        assertEquals(mentor.id, q.getString("answerer_id"));
        assertEquals(10, q.getDouble("credits"), 0.001);
        assertEquals(10, user.lockedCredits, 0.001);
        assertEquals("15.00", user.privateJson().getString("remaining_credits"));
    }

    @Test
    public void closedQuestionIsAskedAgainWithItsOwnText() throws Exception {
        signIn("0");
        JSONObject q = question(user, "旧问题：如何准备产品经理的面试？").put("state", "resolved");
        // A draft of another question is kept; the reopened text must not be replaced by it.
        context.getSharedPreferences("question_edit_share", 0).edit().putString("Queditinfo", "另一个草稿").commit();

        Intent intent = askIntent("question_credits").putExtra("reopen", true)
                .putExtra("message", q.getString("description")).putExtra("anonymous", "false")
                .putExtra("skill_id", "1").putExtra("skill_name", "互联网")
                .putExtra("question_id", q.getString("server_id"));
        AskQuestionActivity a = ask(intent);
        assertEquals("旧问题：如何准备产品经理的面试？", text(a, R.id.askquestion_edit));
        assertEquals("互联网", text(a, R.id.field_txt));
        type(a, "再问一次：如何准备产品经理的面试？");
        a.findViewById(R.id.btn_right).performClick();

        Intent chat = awaitStarted(a);
        assertEquals(q.getString("server_id"), chat.getStringExtra("question_id"));
        assertEquals("pending", q.getString("state"));
        assertEquals(1, q.getInt("reopen_count"));
        assertEquals("再问一次：如何准备产品经理的面试？", q.getString("description"));
    }

    @Test
    public void onlyTheAskerMayReopenAndOnlyOnceClosed() throws Exception {
        signIn("0");
        User other = newUser("0");
        JSONObject open = question(user, "还在进行中的问题，不能重新提问");
        JSONObject foreign = question(other, "别人的问题，也不能重新提问").put("state", "resolved");
        for (JSONObject q : new JSONObject[]{open, foreign}) {
            Intent intent = askIntent("question_credits").putExtra("reopen", true)
                    .putExtra("message", q.getString("description")).putExtra("anonymous", "false")
                    .putExtra("skill_id", "1").putExtra("skill_name", "互联网")
                    .putExtra("question_id", q.getString("server_id"));
            AskQuestionActivity a = ask(intent);
            a.findViewById(R.id.btn_right).performClick();
            String expected = q == open ? "问题还未结束" : "问题不存在";
            await(() -> expected.equals(toast()));
            assertNull(next(a));
        }
        assertEquals(0, open.getInt("reopen_count"));
        assertEquals("resolved", foreign.getString("state"));
    }
}
