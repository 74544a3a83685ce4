package com.melrenex.das18.qa;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.mine.myquestion.MyQuestionActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.WQAFragment;
import com.melrenex.das18.ui.wqa.answer.AnswerFragment;
import com.melrenex.das18.ui.wqa.question.QuestionFragment;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** The hub's own lists: my questions (tab 1) and my answers (tab 2), live and resolved. */
public class MyListsTest extends QaAppTest {

    private MainTabActivity main;

    private <T extends Fragment> T openTab(int tab, Class<T> type) throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        WQAFragment hub = hub(main);
        ((FragmentTabHost) hub.getView().findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(tab).performClick();
        await(() -> child(hub, type) != null && child(hub, type).getView() != null);
        return child(hub, type);
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Pulls the list down: the scroll area's refresh listener fires as on a release past the header. */
    @SuppressWarnings("unchecked")
    private static void pullDown(View scroll) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ScrollView>) f.get(scroll))
                .onPullDownToRefresh((PullToRefreshBase<ScrollView>) scroll);
    }

    @Test
    public void myQuestionsShowLiveAndResolvedPagesWithMoreAndPullToRefresh() throws Exception {
        User mentor = newUser("1");
        signIn("0");
        // more live questions than a page: the list, asked for with no page, holds them all
        for (int i = 0; i < 11; i++) {
            question(user, "还在进行的第" + i + "个问题");
        }
        JSONObject live = question(user, "进行中的问题：要不要读在职研究生？").put("answerer_id", mentor.id).put("race", true);
        for (int i = 0; i < 11; i++) {
            question(user, "已经结束的第" + i + "个问题").put("state", "resolved");
        }
        QuestionFragment f = openTab(1, QuestionFragment.class);
        ListView liveList = f.getView().findViewById(R.id.que_fragment_listviewscrollyz);
        ListView doneList = f.getView().findViewById(R.id.que_over_fragment_listviewscrollyz);
        await(() -> count(liveList) == 12 && count(doneList) == 10);
        View more = f.getView().findViewById(R.id.question_fragment_layout_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("更多提问>>", ((android.widget.TextView) f.getView().findViewById(R.id.question_fragment_more)).getText().toString());

        liveList.getAdapter().getView(0, null, liveList).performClick();
        Intent chat = next(main);
        assertEquals(XunFeiChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(live.getString("server_id"), chat.getStringExtra("question_id"));
        assertEquals("1", chat.getStringExtra("role"));
        assertEquals(mentor.id, chat.getStringExtra("receiver_id"));

        more.performClick();
        Intent all = next(main);
        assertEquals(MyQuestionActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(user.id, all.getStringExtra("uid"));

        question(user, "刚刚提出的新问题，下拉后出现");
        pullDown(f.getView().findViewById(R.id.que_fragment_scroll));
        pastDelay();
        await(() -> count(liveList) == 13);
    }

    @Test
    public void myAnswersShowLiveAndResolvedAndOpenTheChatAsAnswerer() throws Exception {
        User asker = newUser("0");
        signIn("1");
        JSONObject live = question(asker, "正在回答的问题：如何写好年终总结？").put("answerer_id", user.id).put("race", true);
        question(asker, "已经回答完的问题：如何准备述职？").put("answerer_id", user.id).put("race", true)
                .put("state", "resolved").put("rate", new JSONObject().put("score", 5).put("content", "很好"));
        AnswerFragment f = openTab(2, AnswerFragment.class);
        ListView liveList = f.getView().findViewById(R.id.que_fragment_listviewscrollyz);
        ListView doneList = f.getView().findViewById(R.id.que_over_fragment_listviewscrollyz);
        await(() -> count(liveList) == 1 && count(doneList) == 1);
        assertEquals(View.GONE, f.getView().findViewById(R.id.question_fragment_layout_more).getVisibility());
        View done = doneList.getAdapter().getView(0, null, doneList);
        assertEquals("5分", ((android.widget.TextView) done.findViewById(R.id.pingfen_txt)).getText().toString());

        liveList.getAdapter().getView(0, null, liveList).performClick();
        Intent chat = next(main);
        assertEquals(XunFeiChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(live.getString("server_id"), chat.getStringExtra("question_id"));
        assertEquals("2", chat.getStringExtra("role"));
        assertEquals(asker.id, chat.getStringExtra("receiver_id"));
    }
}
