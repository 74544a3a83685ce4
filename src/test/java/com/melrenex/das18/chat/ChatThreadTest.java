package com.melrenex.das18.chat;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.PanelYZ;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a question's chat, talking in it, the draft, paging and live events. */
public class ChatThreadTest extends ChatAppTest {

    @Test
    public void openChatShowsQuestionAndTalksThenSendsMessage() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "你好，我来回答");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);

        assertEquals("如何做好一款产品的冷启动？", text(a, R.id.draw_context));
        PanelYZ panel = (PanelYZ) a.findViewById(R.id.topPanel);
        android.widget.TextView added = new android.widget.TextView(a);
        panel.addContent(added);
        assertTrue(added.getParent() != null);
        assertEquals("你好，我来回答", a.messageList.get(0).getAmount());

        type(a, R.id.reward_edit, "谢谢，请详细说说");
        click(a, R.id.reward_send);
        chatList(a);
        await(() -> q.getJSONArray("talks").length() == 2);
        JSONObject sent = q.getJSONArray("talks").getJSONObject(1);
        assertEquals("谢谢，请详细说说", sent.getString("content"));
        assertEquals(asker.id, sent.getString("sender_id"));
        assertEquals("", text(a, R.id.reward_edit));
    }

    @Test
    public void draftIsKeptPerUserAndQuestionAndListsRefreshOnLeaving() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "在吗");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        type(a, R.id.reward_edit, "还没写完的草稿");
        click(a, R.id.back_layout);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf((android.app.Application) context).getBroadcastIntents().stream()
                .anyMatch(i -> BaseFragment.ACTION_REFRESH_QUESTION_LIST.equals(i.getAction())));

        XunFeiChatActivity again = open(q, "1", expert);
        assertEquals("还没写完的草稿", text(again, R.id.reward_edit));
        JSONObject other = question(expert, null, "pending");
        talk(other, expert, "在吗");
        assertEquals("", text(open(other, "1", expert), R.id.reward_edit));
    }

    @Test
    public void pullingDownLoadsOlderTalks() throws Exception {
        JSONObject q = question(expert, null, "pending");
        for (int i = 1; i <= 13; i++) {
            talk(q, i % 2 == 0 ? asker : expert, "第" + i + "条");
        }
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        assertEquals(10, count(a, "message"));
        assertEquals("第4条", a.messageList.get(0).getAmount());

        a.onRefresh();
        await(() -> count(a, "message") == 13);
        assertEquals("第1条", a.messageList.get(0).getAmount());
        assertEquals("第13条", a.messageList.get(a.messageList.size() - 1).getAmount());
    }

    @Test
    public void dictationAppendsRecognisedTextToTheInput() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "请讲");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        type(a, R.id.reward_edit, "我想问：");
        click(a, R.id.reward_speech);
        await(() -> com.iflytek.cloud.SpeechRecognizer.deliverResult("用户增长怎么做", true));
        await(() -> text(a, R.id.reward_edit).equals("我想问：用户增长怎么做"));
    }

    @Test
    public void holdingTheVoiceButtonRecordsAFile() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "请讲");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.view.View button = a.findViewById(R.id.reward_speech_btn);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(300);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 300, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        java.io.File dir = new java.io.File(com.melrenex.das18.ui.reward.audio.AudioRecorder.BASE_PATH);
        await(() -> recording(dir) != null);
        java.io.File file = recording(dir);
        byte[] head = new byte[12];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            in.read(head);
        }
        String magic = new String(head, "ISO-8859-1");
        assertTrue(magic, magic.startsWith("#!AMR") || (magic.startsWith("RIFF") && magic.endsWith("WAVE")));
    }

    /** The finished recording (.amr, or the .wav when no AMR encoder is there) under dir. */
    private static java.io.File recording(java.io.File dir) {
        java.io.File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            java.io.File f = files[i].isDirectory() ? recording(files[i]) : files[i];
            if (f != null && (f.getName().endsWith(".amr") || f.getName().endsWith(".wav")) && f.length() > 6) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void pushedEventsUpdateTheOpenThread() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "你好");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);

        JSONObject t = talk(q, expert, "补充一点");
        push(new JSONObject().put("question_id", q.getString("server_id")).put("key", "talk.question")
                .put("message", "补充一点").put("talk_id", t.getString("server_id")));
        await(() -> "补充一点".equals(last(a).getAmount()));

        q.put("state", "request_close");
        push(new JSONObject().put("question_id", q.getString("server_id")).put("key", "request.close.question")
                .put("lastmessage", "智客申请结束问答").put("message", "智客申请结束问答"));
        await(() -> a.findViewById(R.id.reward_tip_message).getVisibility() == android.view.View.VISIBLE);
        assertEquals("request_close", a.state);
    }

    /** Sends a push the way the push receiver hands it to an open chat. */
    private void push(JSONObject json) {
        Intent intent = new Intent(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, json.toString());
        context.sendBroadcast(intent);
    }

    @Test
    public void noviceTaskOpensTheRewardPopup() throws Exception {
        JSONObject q = question(null, null, "pending");
        signIn(asker);
        Intent intent = new Intent(context, XunFeiChatActivity.class).putExtra("question_id", q.getString("server_id"))
                .putExtra("role", "1").putExtra("state", "pending").putExtra("novice_task", true);
        XunFeiChatActivity a = org.robolectric.Robolectric.buildActivity(XunFeiChatActivity.class, intent).setup().get();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("com.melrenex.das18.ui.mine.lincenses.dialog.LincesesMoneyPopuwindow", started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("index", -1));
    }

    @Test
    public void aRefusedMessageIsMarkedFailedAndCanBeResent() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "你好");
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        q.put("state", "resolved");
        type(a, R.id.reward_edit, "还有一个问题");
        click(a, R.id.reward_send);
        chatList(a);
        await(() -> last(a).getVersion() == 2);
        assertEquals(1, q.getJSONArray("talks").length());

        q.put("state", "pending");
        row(chatList(a), R.id.reward_list_msg, "还有一个问题").findViewById(R.id.reward_list_msg).performLongClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) popup().getContentView();
        assertEquals("重新发送", ((android.widget.TextView) menu.getChildAt(4)).getText().toString());
        menu.getChildAt(4).performClick();
        await(() -> q.getJSONArray("talks").length() == 2);
        assertEquals("还有一个问题", q.getJSONArray("talks").getJSONObject(1).getString("content"));
        await(() -> last(a).getVersion() == 1);
    }
}
