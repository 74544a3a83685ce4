package com.melrenex.das18.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.mine.AskAndAnswerActivity;
import com.melrenex.das18.ui.mine.myaskquestion.MyAskQusetionActivity;
import com.melrenex.das18.ui.mine.myquestion.MyQuestionActivity;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A user's answers and questions. */
// Robolectric can't start the activities that intent tabs embed (LocalActivityManager), so these
// tab screens run on its stock TabHost shadows, which keep the tab specs.
@Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class})
public class QuestionListsTest extends MineTestBase {

    @Test
    public void ownAnswersAndQuestionsAreListed() throws Exception {
        User other = newUser("钱多多");
        resolvedQuestion(other, me, "怎么学吉他", false, false, 5);
        resolvedQuestion(me, other, "怎么学钢琴", true, false, 0);

        Intent answers = new Intent(app, MyAskQusetionActivity.class).putExtra("uid", me.id).putExtra("name", "张三丰");
        Activity a = Robolectric.buildActivity(MyAskQusetionActivity.class, answers).setup().get();
        assertEquals("我的回答", text(a, R.id.title));
        ListView aList = (ListView) a.findViewById(R.id.listview);
        await(() -> rows(aList) == 1);
        TextView content = (TextView) aList.getAdapter().getView(1, null, aList).findViewById(R.id.myaskquestion_txt);
        assertEquals("怎么学吉他", content.getText().toString());

        Intent questions = new Intent(app, MyQuestionActivity.class).putExtra("uid", me.id).putExtra("name", "张三丰");
        Activity q = Robolectric.buildActivity(MyQuestionActivity.class, questions).setup().get();
        assertEquals("我的提问", text(q, R.id.title));
        ListView qList = (ListView) q.findViewById(R.id.listview);
        await(() -> rows(qList) == 1);
        android.view.View row = qList.getAdapter().getView(1, null, qList);
        assertEquals("怎么学钢琴", ((TextView) row.findViewById(R.id.myaskquestion_txt)).getText().toString());
        // my own anonymous question is shown as mine
        assertEquals("我", ((TextView) row.findViewById(R.id.question_name)).getText().toString());
        qList.performItemClick(row, 1, 0);
        Intent room = next(q);
        assertEquals(SquareContentActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(me.id, room.getStringExtra("role"));

        Intent both = new Intent(app, AskAndAnswerActivity.class).putExtra("uid", me.id).putExtra("select_pop", 1);
        Activity tabs = Robolectric.buildActivity(AskAndAnswerActivity.class, both).setup().get();
        TabHost host = (TabHost) tabs.findViewById(R.id.tabhost);
        assertEquals(1, host.getCurrentTab());
        Intent questionsTab = tabIntent(host, "tag2");
        assertEquals(MyQuestionActivity.class.getName(), questionsTab.getComponent().getClassName());
        assertEquals(me.id, questionsTab.getStringExtra("uid"));
    }

    @Test
    public void anotherUsersAnonymousQuestionsAreHidden() throws Exception {
        User other = newUser("孙悟空");
        resolvedQuestion(other, me, "公开问题", false, false, 0);
        resolvedQuestion(other, me, "匿名问题", true, false, 0);
        Intent questions = new Intent(app, MyQuestionActivity.class).putExtra("uid", other.id)
                .putExtra("name", "孙悟空").putExtra("num", 1);
        Activity q = Robolectric.buildActivity(MyQuestionActivity.class, questions).setup().get();
        assertEquals("孙悟空的提问", text(q, R.id.title));
        assertEquals("该用户有1条匿名的提问", ShadowToast.getTextOfLatestToast());
        ListView qList = (ListView) q.findViewById(R.id.listview);
        await(() -> rows(qList) == 1);
        assertEquals("公开问题", ((TextView) qList.getAdapter().getView(1, null, qList)
                .findViewById(R.id.myaskquestion_txt)).getText().toString());
    }
}
