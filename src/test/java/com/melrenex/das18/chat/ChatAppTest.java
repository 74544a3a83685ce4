package com.melrenex.das18.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** An asker and an expert on the backend, questions between them, and the chat screen opened on one. */
abstract class ChatAppTest extends AppTest {
    protected Context context;
    protected User asker;
    protected User expert;
    protected ActivityController<XunFeiChatActivity> controller;

    @Before
    public void users() throws Exception {
        context = RuntimeEnvironment.getApplication();
        asker = user("提问者", false);
        expert = user("智客", true);
    }

    @org.junit.After
    public void stopTimers() {
        if (controller != null && controller.get().timer != null) {
            controller.get().timer.cancel();
        }
    }

    protected User user(String name, boolean isExpert) throws Exception {
        User u = backend.newUser("137" + (10000000 + backend.newId()), "pass");
        u.detail.put("name", name + u.id).put("level", isExpert ? "1" : "0")
                .put("skill_list", new JSONArray().put("互联网"));
        return u;
    }

    /** Stores the user the way the app does after login. */
    protected void signIn(User u) {
        UserInfo info = new UserInfo();
        info.setPrivateToken(u.token);
        info.setUid(u.id);
        info.setUserName(u.detail.optString("name"));
        info.setAvatarUrl("");
        info.setLevel(u.detail.optString("level"));
        info.setAvailableCredits(User.money(u.availableCredits));
        UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, info);
        UserPrefs.saveString(context, "name_login_private_token", u.token);
        UserPrefs.saveString(context, UserPrefs.USER_KEY, u.phone);
    }

    /** A question of asker held by answerer (or nobody), free when credits is null, stored on the server. */
    protected JSONObject question(User answerer, Double credits, String state) throws Exception {
        String id = String.valueOf(backend.newId());
        JSONObject q = new JSONObject().put("server_id", id).put("description", "如何做好一款产品的冷启动？")
                .put("anonymous", false).put("privacy", false).put("skill_id", "1").put("skill_name", "互联网")
                .put("created_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'", Locale.US).format(new Date()))
                .put("asker_id", asker.id).put("answerer_id", answerer == null ? "" : answerer.id)
                .put("credits", credits == null ? JSONObject.NULL : credits).put("state", state)
                .put("race", answerer != null).put("reopen_count", 0).put("talks", new JSONArray())
                .put("rate", JSONObject.NULL);
        if (credits != null) {
            asker.lockedCredits += credits;
        }
        QaRoutes.questions.put(id, q);
        return q;
    }

    /** A talk already on the server, from one party to the other. */
    protected JSONObject talk(JSONObject q, User from, String content) throws Exception {
        User to = from == asker ? expert : asker;
        JSONObject t = new JSONObject().put("server_id", String.valueOf(backend.newId()))
                .put("question_id", q.getString("server_id")).put("content", content).put("sender_id", from.id)
                .put("receiver_id", to.id).put("talk_type", "message").put("created_at", q.getString("created_at"));
        q.getJSONArray("talks").put(t);
        return t;
    }

    /** Opens the chat as the signed-in user the way the question lists do, and waits for its talks. */
    protected XunFeiChatActivity open(JSONObject q, String role, User other) throws Exception {
        Intent intent = new Intent(context, XunFeiChatActivity.class)
                .putExtra("question_id", q.getString("server_id")).putExtra("role", role)
                .putExtra("state", q.getString("state"))
                .putExtra("receiver_id", other == null ? null : other.id)
                .putExtra("credits", q.isNull("credits") ? null : String.valueOf(q.get("credits")));
        controller = Robolectric.buildActivity(XunFeiChatActivity.class, intent).setup();
        XunFeiChatActivity a = controller.get();
        int talks = q.getJSONArray("talks").length();
        String description = q.getString("description");
        await(() -> description.equals(text(a, R.id.draw_context)) && a.adapter != null
                && count(a, "message") + count(a, "gift") >= Math.min(talks, 10));
        return a;
    }

    /** Rows of the chat whose note (talk type) is kind, or whose name (row kind) is kind. */
    protected static int count(XunFeiChatActivity a, String kind) {
        int n = 0;
        for (Order o : a.messageList) {
            if (kind.equals(o.getNote()) || kind.equals(o.getName())) {
                n++;
            }
        }
        return n;
    }

    protected static Order last(XunFeiChatActivity a) {
        return a.messageList.get(a.messageList.size() - 1);
    }

    /** Lays the list out tall enough that every row is built, as the screen does when it draws. */
    protected static void draw(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
    }

    /** The row of the list (drawn) whose text is text. */
    protected static View row(ListView list, int textId, String text) {
        draw(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static ListView chatList(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.reward_listview);
        draw(list);
        return list;
    }

    protected static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps item pos of the latest list popup (the settings menus). */
    protected void pickMenu(int pos) {
        ListView menu = (ListView) popup().getContentView();
        menu.getAdapter().getView(pos, null, menu).performClick();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the latest dialog. */
    protected static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    protected static String nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
