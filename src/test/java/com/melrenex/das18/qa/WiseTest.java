package com.melrenex.das18.qa;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.mine.setup.DasNoticeActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.WQAFragment;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.ui.wqa.wise.WiseFragment;
import com.melrenex.das18.utils.mlistview.XListView;

import android.support.v4.app.FragmentTabHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The hub and its first tab: recommended questions to grab, recommended mentors, the notice tip. */
public class WiseTest extends QaAppTest {

    private MainTabActivity main;

    private WiseFragment wise() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        WQAFragment hub = hub(main);
        await(() -> child(hub, WiseFragment.class) != null);
        return child(hub, WiseFragment.class);
    }

    /** Waits until the recommended list shows the question, and returns its row index. */
    private static int rowOf(ListView list, JSONObject q) throws Exception {
        String id = q.getString("server_id");
        int[] at = {-1};
        await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (id.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("question_id"))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    private static View dot(WQAFragment hub, int tab) {
        FragmentTabHost tabs = hub.getView().findViewById(android.R.id.tabhost);
        return tabs.getTabWidget().getChildAt(tab).findViewById(R.id.nav_red_cir);
    }

    @Test
    public void hubHasThreeTabsOwnListsNeedLoginAndDotsShowUnread() throws Exception {
        // Signed out, the recommended questions show, and grabbing one asks for a login first.
        JSONObject q = question(newUser("0"), "还没有登录也能看到的推荐问题");
        WiseFragment wise = wise();
        WQAFragment hub = hub(main);
        int row = rowOf(wise.getView().findViewById(R.id.listview), q);
        tapRow(wise.getView().findViewById(R.id.listview), row);
        Intent login = next(main);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("REFASH", login.getStringExtra("flag"));

        FragmentTabHost tabs = hub.getView().findViewById(android.R.id.tabhost);
        TabWidget widget = tabs.getTabWidget();
        assertEquals(3, widget.getTabCount());
        widget.getChildTabViewAt(1).performClick();
        idle();
        assertEquals(Login.class.getName(), nextName(main));
        assertEquals(0, tabs.getCurrentTab());

        signIn("0");
        // Two unread talks in one of the user's live questions light the "my questions" dot.
        JSONObject live = question(user, "有两条未读回复的问题，内容足够长");
        UserPrefs.saveInt(context, "name_question_chat_count_" + user.id + live.getString("server_id"), 2);
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = screen.get();
        hub = hub(main);
        // the dots are drawn from the unread counts the list load stores: once it has landed, they
        // show when the screen is next resumed
        MainTabActivity loading = main;
        await(() -> loading.getSecondaryList() != null);
        screen.pause().resume();
        idle();
        assertEquals(View.GONE, dot(hub, 0).getVisibility());
        assertEquals(View.VISIBLE, dot(hub, 1).getVisibility());
        assertEquals(View.GONE, dot(hub, 2).getVisibility());
        ((FragmentTabHost) hub.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        assertEquals(2, ((FragmentTabHost) hub.getView().findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void newQuestionDotGoesOutOnceTheWiseTabIsShown() throws Exception {
        signIn("1");
        UserPrefs.saveString(context, "name_new_wiseman_question" + user.id, "true");
        wise();
        idle();
        assertEquals("false", UserPrefs.getString(context, "name_new_wiseman_question" + user.id));
        assertEquals(View.GONE, dot(hub(main), 0).getVisibility());
    }

    @Test
    public void expertGrabsARecommendedQuestionAndItsChatOpens() throws Exception {
        User asker = newUser("0");
        JSONObject below = question(asker, "下面这个问题还留在推荐列表里吗？");
        JSONObject q = question(asker, "新媒体运营应该怎样规划自己的职业发展？");
        JSONObject above = question(asker, "上面这个问题会被别人抢走吗？");
        signIn("1");
        WiseFragment wise = wise();
        ListView list = wise.getView().findViewById(R.id.listview);
        int row = rowOf(list, q);
        assertTrue(rowOf(list, above) < row && row < rowOf(list, below));

        tapRow(list, row);
        // while the grab is pending, a push takes the question above it off the list
        context.sendBroadcast(new Intent(BaseActivity.RACE_QUESTION_ACTION).putExtra(BaseActivity.MESSAGE_RECEIVED_ACTION,
                new JSONObject().put("question_id", above.getString("server_id")).put("user_id", "rival").toString()));
        Intent chat = awaitStarted(main);
        idle();
        List<String> left = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            left.add(((Map<?, ?>) rows(list).getItem(i)).get("question_id").toString());
        }
        assertTrue(left.contains(below.getString("server_id")));
        assertFalse(left.contains(q.getString("server_id")));
        assertEquals(XunFeiChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("role"));
        assertEquals(q.getString("server_id"), chat.getStringExtra("question_id"));
        assertEquals(asker.id, chat.getStringExtra("receiver_id"));
        assertEquals(user.id, q.getString("answerer_id"));
        assertTrue(q.getBoolean("race"));
    }

    @Test
    public void aQuestionTakenMeanwhileIsRefusedAndANonExpertIsSentToApply() throws Exception {
        User asker = newUser("0");
        User rival = newUser("1");
        JSONObject q = question(asker, "跳槽时应该怎样和新公司谈薪资？");
        JSONObject open = question(asker, "面试时被问到缺点应该怎么回答？");
        signIn("1");
        WiseFragment wise = wise();
        ListView list = wise.getView().findViewById(R.id.listview);
        int row = rowOf(list, q);
        q.put("answerer_id", rival.id).put("race", true);
        tapRow(list, row);
        await(() -> "该问题已被抢答".equals(toast()));
        assertEquals(rival.id, q.getString("answerer_id"));

        signIn("0");
        wise = wise();
        list = wise.getView().findViewById(R.id.listview);
        row = rowOf(list, open);
        tapRow(list, row);
        assertEquals(ApplyZhikeActivity.class.getName(), nextName(main));
        assertEquals("", open.getString("answerer_id"));
    }

    @Test
    public void mentorTilesOpenTheirCardsAndTheNoticeTipOpensSettings() throws Exception {
        signIn("0");
        WiseFragment wise = wise();
        LinearLayout tiles = wise.getView().findViewById(R.id.recommend_zhike_item_layout);
        await(() -> tiles.getChildCount() == 4);
        tiles.getChildAt(0).performClick();
        Intent card = next(main);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        User mentor = backend.usersById.get(card.getStringExtra("uid"));
        assertFalse(mentor.detail.getString("level").equals("0"));

        View tip = wise.getView().findViewById(R.id.new_question_tip_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        wise.getView().findViewById(R.id.new_question_tip_view_go).performClick();
        assertEquals(DasNoticeActivity.class.getName(), nextName(main));
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(UserPrefs.getBoolean(context, "new_question_tip_view"));
    }

    @Test
    public void expertListPagesOnLoadMoreRestartsOnRefreshAndCountsOpenQuestions() throws Exception {
        User asker = newUser("0");
        for (int i = 0; i < 11; i++) {
            question(asker, "第" + i + "个等待回答的问题，内容足够长");
        }
        signIn("1");
        WiseManAnswerActivity a = Robolectric.buildActivity(WiseManAnswerActivity.class).setup().get();
        XListView list = a.findViewById(R.id.listview);
        await(() -> rows(list) != null && rows(list).getCount() == 10);
        int open = 0;
        for (JSONObject q : QaRoutes.questions.values()) {
            if (q.isNull("credits") && q.getString("state").equals("pending") && !q.getBoolean("race")) {
                open++;
            }
        }
        String title = a.getString(R.string.answer_fragment_wisem) + "(" + open + ")";
        await(() -> title.equals(text(a, R.id.title)));

        a.onLoadMore();
        pastDelay();
        await(() -> rows(list).getCount() > 10);
        assertFalse(rows(list).getView(10, null, list) == null);
        a.onRefresh();
        pastDelay();
        await(() -> rows(list).getCount() == 10);
    }
}
