package com.melrenex.das18.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.ChatRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.reward.handle.LibraryContentActivity;
import com.melrenex.das18.ui.reward.handle.QAnswerActivity;
import com.melrenex.das18.ui.reward.handle.QAnswerManagerActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChartContentActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The long-press menu of a message, the quick-reply library and the helper library. */
public class QuickRepliesTest extends ChatAppTest {

    private JSONObject reply(User u, String content) throws Exception {
        JSONObject r = new JSONObject().put("server_id", String.valueOf(backend.newId())).put("content", content)
                .put("created_at", "2026-01-01T10:00:00+08:00");
        List<JSONObject> list = ChatRoutes.quickReplies.computeIfAbsent(u, k -> new ArrayList<>());
        list.add(r);
        return r;
    }

    private static List<String> replies(User u) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject r : ChatRoutes.quickReplies.getOrDefault(u, new ArrayList<>())) {
            out.add(r.getString("content"));
        }
        return out;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void longPressCopiesAMessageAndAddsItToQuickReplies() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "先确定目标用户");
        signIn(expert);
        XunFeiChatActivity a = open(q, "2", asker);
        View mine = row(chatList(a), R.id.reward_list_msg, "先确定目标用户");
        mine.findViewById(R.id.reward_list_msg).performLongClick();
        ViewGroup menu = (ViewGroup) popup().getContentView();
        assertEquals("添加到快捷回复", ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals("先确定目标用户", ((ClipboardManager) context.getSystemService("clipboard")).getText().toString());

        mine.findViewById(R.id.reward_list_msg).performLongClick();
        ((ViewGroup) popup().getContentView()).getChildAt(2).performClick();
        awaitToast("添加成功");
        assertEquals(1, replies(expert).size());
        assertEquals("先确定目标用户", replies(expert).get(0));
    }

    @Test
    public void pickingAQuickReplyPutsItIntoTheChatInput() throws Exception {
        reply(expert, "您好，请详细描述一下问题");
        reply(expert, "稍等，我整理一下");
        JSONObject q = question(expert, null, "pending");
        talk(q, asker, "在吗");
        signIn(expert);
        XunFeiChatActivity a = open(q, "2", asker);
        click(a, R.id.reward_reward);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QAnswerActivity.class.getName(), pick.intent.getComponent().getClassName());

        QAnswerActivity library = start(QAnswerActivity.class, pick.intent);
        ListView list = (ListView) library.findViewById(R.id.listview);
        await(() -> row(list, R.id.qa_help_items_msg, "稍等，我整理一下") != null);
        row(list, R.id.qa_help_items_msg, "稍等，我整理一下").performClick();
        assertTrue(library.isFinishing());
        shadowOf(a).receiveResult(pick.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        assertEquals("稍等，我整理一下", text(a, R.id.reward_edit));
    }

    @Test
    public void quickRepliesAreAddedEditedAndDeleted() throws Exception {
        reply(expert, "第一条回复");
        signIn(expert);
        Intent open = new Intent(context, QAnswerActivity.class).putExtra("qa", true).putExtra("chart", false);
        QAnswerActivity library = start(QAnswerActivity.class, open);
        ListView list = (ListView) library.findViewById(R.id.listview);
        await(() -> row(list, R.id.qa_help_items_msg, "第一条回复") != null);

        click(library, R.id.qa_help_more);
        ShadowActivity.IntentForResult add = shadowOf(library).getNextStartedActivityForResult();
        XunFeiChartContentActivity editor = start(XunFeiChartContentActivity.class, add.intent);
        type(editor, R.id.askquestion_edit, "新加的快捷回复");
        click(editor, R.id.btn_right);
        await(editor::isFinishing);
        assertEquals(2, replies(expert).size());
        shadowOf(library).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> row(list, R.id.qa_help_items_msg, "新加的快捷回复") != null);

        row(list, R.id.qa_help_items_msg, "第一条回复").performLongClick();
        ShadowActivity.IntentForResult edit = shadowOf(library).getNextStartedActivityForResult();
        assertTrue(!library.isFinishing());
        XunFeiChartContentActivity changer = start(XunFeiChartContentActivity.class, edit.intent);
        assertEquals("第一条回复", text(changer, R.id.askquestion_edit));
        type(changer, R.id.askquestion_edit, "改过的回复");
        click(changer, R.id.btn_right);
        await(changer::isFinishing);
        assertEquals("改过的回复", replies(expert).get(0));

        shadowOf(library).receiveResult(edit.intent, shadowOf(changer).getResultCode(), shadowOf(changer).getResultIntent());
        await(() -> row(list, R.id.qa_help_items_msg, "改过的回复") != null);
        // a space, an ampersand and a percent sign reach the server as typed
        row(list, R.id.qa_help_items_msg, "改过的回复").performLongClick();
        XunFeiChartContentActivity again = start(XunFeiChartContentActivity.class,
                shadowOf(library).getNextStartedActivityForResult().intent);
        type(again, R.id.askquestion_edit, "先看 A&B 的 50%");
        click(again, R.id.btn_right);
        await(again::isFinishing);
        assertEquals("先看 A&B 的 50%", replies(expert).get(0));
        click(library, R.id.qa_help_del);
        Intent manage = shadowOf(library).getNextStartedActivityForResult().intent;
        QAnswerManagerActivity manager = start(QAnswerManagerActivity.class, manage);
        click(manager, R.id.qa_help_manager_all);
        click(manager, R.id.qa_del);
        clickInDialog(R.id.exit_dialog_ok);
        await(() -> replies(expert).isEmpty());
        await(manager::isFinishing);
    }

    @Test
    public void helperLibraryFiltersByFieldAndOpensAReadOnlyView() throws Exception {
        signIn(expert);
        QAnswerActivity library = start(QAnswerActivity.class, new Intent(context, QAnswerActivity.class));
        ListView list = (ListView) library.findViewById(R.id.listview);
        await(() -> row(list, R.id.qa_help_items_msg, "理财提醒") != null && row(list, R.id.qa_help_items_msg, "先问清需求") != null);

        ((ViewGroup) library.findViewById(R.id.btn_right)).getChildAt(0).performClick();
        ListView fields = (ListView) popup().getContentView();
        await(() -> fields.getAdapter().getCount() > 2);
        assertEquals("全部", ((java.util.Map<?, ?>) fields.getAdapter().getItem(0)).get("name"));
        fields.getAdapter().getView(2, null, fields).performClick();
        assertEquals("金融", text(library, R.id.right));
        await(() -> row(list, R.id.qa_help_items_msg, "先问清需求") == null && row(list, R.id.qa_help_items_msg, "理财提醒") != null);

        row(list, R.id.qa_help_items_msg, "理财提醒").performClick();
        Intent show = shadowOf(library).getNextStartedActivity();
        LibraryContentActivity view = start(LibraryContentActivity.class, show);
        assertEquals("理财提醒", text(view, R.id.library_content_title));
        assertEquals("金融", text(view, R.id.library_content_name));
        assertTrue(text(view, R.id.library_content_content).startsWith("投资前请先评估"));
    }
}
