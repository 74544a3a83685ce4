package com.melrenex.das18.find;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.ChatRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.square.content.SquareContentActivity;
import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading a Q&A thread of the square, and what its asker may do there. */
public class ThreadTest extends FindAppTest {

    private SquareContentActivity open(JSONObject q, User asker) throws Exception {
        Intent intent = new Intent().putExtra("roomid", q.getString("server_id")).putExtra("role", asker.id)
                .putExtra("ask_img", "").putExtra("privacy", String.valueOf(q.getBoolean("privacy")));
        return Robolectric.buildActivity(SquareContentActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(AdapterView<?> list, int i) {
        return (Map<String, String>) ((ListAdapter) list.getAdapter()).getItem(i + 1);
    }

    private void signInAs(User u) {
        UserInfo info = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
        info.setPrivateToken(u.token);
        info.setServerId(u.id);
        info.setUid(u.id);
        UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, info);
    }

    @Test
    public void readerSeesTalksWithNumbersMaskedAndTheRating() throws Exception {
        User asker = newUser("问者");
        User expert = newExpert("专家", "互联网");
        JSONObject q = question(asker, expert, "怎么做产品" + asker.id, "1", true);
        talk(q, asker, expert, "我的电话13912345678，方便联系");
        talk(q, expert, asker, "好，先看需求。");
        SquareContentActivity thread = open(q, asker);
        AdapterView<?> list = thread.findViewById(R.id.listview);
        await(() -> rows(list) == 5);

        assertEquals("我的电话********, 方便联系", row(list, 0).get("message"));
        assertEquals("好, 先看需求. ", row(list, 1).get("message"));
        assertEquals("6_", row(list, 2).get("type"));
        assertEquals("4.5", row(list, 2).get("score"));
        assertEquals("讲得很清楚", row(list, 2).get("message"));
        // a reader who is not the asker gets neither the ask-again bar nor the settings
        assertEquals(View.GONE, thread.findViewById(R.id.square_content_again_question).getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void aVisitorReadsAPublicThread() throws Exception {
        User asker = newUser("问者");
        User expert = newExpert("专家", "互联网");
        JSONObject q = question(asker, expert, "公开的问题" + asker.id, "1", true);
        talk(q, expert, asker, "先看需求");
        AppUtils.clearSessionData(context);
        SquareContentActivity thread = open(q, asker);
        AdapterView<?> list = thread.findViewById(R.id.listview);
        await(() -> rows(list) == 4);
        assertEquals("先看需求", row(list, 0).get("message"));
    }

    @Test
    public void askerReadsHisOwnWordsAndMayAskAgain() throws Exception {
        User expert = newExpert("专家", "互联网");
        JSONObject q = question(user, expert, "再问一次的问题" + user.id, "1", true);
        talk(q, user, expert, "电话13912345678");
        SquareContentActivity thread = open(q, user);
        AdapterView<?> list = thread.findViewById(R.id.listview);
        await(() -> rows(list) == 4);
        assertEquals("电话13912345678", row(list, 0).get("message"));

        View again = thread.findViewById(R.id.square_content_again_question);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        Intent ask = next(thread);
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra("reopen", false));
        assertEquals(q.getString("server_id"), ask.getStringExtra("question_id"));
        assertEquals("再问一次的问题" + user.id, ask.getStringExtra("message"));
        assertEquals("question_credits", ask.getStringExtra("question_credits"));
    }

    @Test
    public void askerOfAPaidQuestionHidesItFromTheSquare() throws Exception {
        User expert = newExpert("专家", "金融");
        JSONObject q = question(user, expert, "付费问题" + user.id, "2", true).put("credits", 20.0);
        talk(q, expert, user, "回答");
        SquareContentActivity thread = open(q, user);
        await(() -> thread.findViewById(R.id.btn_right).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, thread.findViewById(R.id.square_content_again_question).getVisibility());

        thread.findViewById(R.id.btn_right).performClick();
        thread.toggleVisibility();
        awaitToast("设置完成");
        assertTrue(q.getBoolean("privacy"));
    }

    @Test
    public void longPressCopiesATalkOrSavesItAsQuickReply() throws Exception {
        User asker = newUser("问者");
        User expert = newExpert("专家", "职场");
        JSONObject q = question(asker, expert, "跳槽" + asker.id, "4", true);
        talk(q, expert, asker, "先把简历写好");
        SquareContentActivity thread = open(q, asker);
        AdapterView<?> list = thread.findViewById(R.id.listview);
        await(() -> rows(list) == 4);

        View talkRow = ((ListAdapter) list.getAdapter()).getView(1, null, list);
        TextView text = talkRow.findViewById(R.id.reward_list_msg);
        assertEquals("先把简历写好", text.getText().toString());
        text.performLongClick();
        // the long-press menu's items: 0 copies, 1 saves as a quick reply
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("先把简历写好", clipboard.getText().toString());

        text.performLongClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(1).performClick();
        await(() -> {
            List<JSONObject> saved = ChatRoutes.quickReplies.get(user);
            return saved != null && !saved.isEmpty() && saved.get(saved.size() - 1).getString("content").equals("先把简历写好");
        });
        // the server stores the reply before its answer reaches the app, which then toasts
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
