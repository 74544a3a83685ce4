package com.melrenex.das18.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.handle.EditChartContentActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The asker's and the answerer's settings menus, ending a question, asking again and the release. */
public class MenusTest extends ChatAppTest {

    @Test
    public void askerSetsAnonymityThenEndsTheQuestion() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "我来回答");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);

        click(a, R.id.btn_right);
        pickMenu(0);
        await(() -> "已设置问答匿名发布".equals(last(a).getAmount()));
        assertTrue(q.getBoolean("anonymous"));

        click(a, R.id.btn_right);
        pickMenu(1);
        clickInDialog(R.id.exit_dialog_ok);
        await(() -> "resolved".equals(q.getString("state")) && "resolved".equals(a.state));
        assertEquals("8", last(a).getName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.reward_Comment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.reward_content_layout).getVisibility());
    }

    @Test
    public void endingIsRefusedBeforeAnyTalk() throws Exception {
        JSONObject q = question(null, null, "pending");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", null);
        click(a, R.id.btn_right);
        pickMenu(2);
        awaitToast("您还没有进行问答，不能结束！");
        assertEquals("pending", q.getString("state"));
    }

    @Test
    public void askerPublishesAPaidQuestionAndEditsTheDescription() throws Exception {
        JSONObject q = question(expert, 10.0, "pending");
        q.put("privacy", true);
        talk(q, expert, "收到");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        click(a, R.id.btn_right);
        pickMenu(0);
        await(() -> "已设置问答公开发布".equals(last(a).getAmount()));
        assertFalse(q.getBoolean("privacy"));

        JSONObject fresh = question(null, null, "pending");
        XunFeiChatActivity b = open(fresh, "1", null);
        click(b, R.id.btn_right);
        pickMenu(1);
        Intent edit = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(EditChartContentActivity.class.getName(), edit.getComponent().getClassName());
        EditChartContentActivity editor = Robolectric.buildActivity(EditChartContentActivity.class, edit).setup().get();
        type(editor, R.id.askquestion_edit, "冷启动阶段怎样找到第一批用户？");
        click(editor, R.id.btn_right);
        assertTrue(editor.isFinishing());
        assertEquals(1004, shadowOf(editor).getResultCode());
        shadowOf(b).receiveResult(edit, 1004, shadowOf(editor).getResultIntent());
        await(() -> "冷启动阶段怎样找到第一批用户？".equals(fresh.getString("description")));
        await(() -> "冷启动阶段怎样找到第一批用户？".equals(text(b, R.id.draw_context)));
    }

    @Test
    public void answererRequestsTheEndAndTheAskerRefusesThenAgrees() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "应该说清楚了");
        signIn(expert);
        XunFeiChatActivity e = open(q, "2", asker);
        click(e, R.id.btn_right);
        pickMenu(0);
        clickInDialog(R.id.exit_dialog_ok);
        await(() -> "request_close".equals(q.getString("state")));

        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        assertEquals(View.VISIBLE, a.findViewById(R.id.reward_tip_message).getVisibility());
        click(a, R.id.reward_tip_message);
        clickInDialog(R.id.exit_dialog_cancel);
        await(() -> "pending".equals(q.getString("state")) && "pending".equals(a.state));

        q.put("state", "request_close");
        Intent push = new Intent(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION);
        push.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, new JSONObject()
                .put("question_id", q.getString("server_id")).put("key", "request.close.question")
                .put("lastmessage", "智客申请结束问答").put("message", "智客申请结束问答").toString());
        context.sendBroadcast(push);
        await(() -> a.findViewById(R.id.reward_tip_message).getVisibility() == View.VISIBLE);
        click(a, R.id.reward_tip_message);
        clickInDialog(R.id.exit_dialog_ok);
        await(() -> "resolved".equals(q.getString("state")));
    }

    @Test
    public void askAgainOpensTheQuestionFormAfterRatingAFreeQuestion() throws Exception {
        JSONObject q = question(expert, null, "resolved");
        talk(q, expert, "答完了");
        q.put("rate", new JSONObject().put("score", "5").put("content", "好").put("rater_id", asker.id)
                .put("rater_payout", "0.00").put("refund", "0.00").put("rater_available_credits", "0.00")
                .put("receiver_income", "0.00").put("receiver_available_credits", "0.00"));
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        assertEquals("6_1", last(a).getName());
        click(a, R.id.reward_Comment);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals("com.melrenex.das18.ui.wqa.question.AskQuestionActivity", ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra("reopen", false));
        assertEquals(q.getString("server_id"), ask.getStringExtra("question_id"));
        assertEquals("如何做好一款产品的冷启动？", ask.getStringExtra("message"));
    }

    @Test
    public void grabbedQuestionWithoutTalksIsReleasedWhenTheCountdownEnds() throws Exception {
        JSONObject q = question(expert, null, "pending");
        signIn(expert);
        XunFeiChatActivity a = open(q, "2", asker);
        await(() -> ((TextView) a.findViewById(R.id.reward_temp_msg)).getText().toString().endsWith("秒内没有回复，问题将被释放"));
        a.pageIndex = 178;
        await(a::isFinishing);
        await(() -> "".equals(q.getString("answerer_id")));
        assertFalse(q.getBoolean("race"));
    }
}
