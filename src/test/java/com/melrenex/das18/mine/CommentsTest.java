package com.melrenex.das18.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.mine.score.ReceivedCommentActivity;
import com.melrenex.das18.ui.mine.score.ScoreCommentActivity;
import com.melrenex.das18.ui.mine.score.SendCommentActivity;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;

/** The comments a user received and sent. */
// Robolectric can't start the activities that intent tabs embed (LocalActivityManager), so these
// tab screens run on its stock TabHost shadows, which keep the tab specs.
@Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class})
public class CommentsTest extends MineTestBase {

    private static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void receivedAndSentCommentsAreListed() throws Exception {
        User asker = newUser("王提问");
        User answerer = newUser("赵回答");
        resolvedQuestion(asker, me, "我回答的问题", false, false, 5);
        resolvedQuestion(me, answerer, "我问的问题", false, false, 3);

        Activity tabs = Robolectric.buildActivity(ScoreCommentActivity.class,
                new Intent(app, ScoreCommentActivity.class).putExtra("uid", me.id)).setup().get();
        android.widget.TabHost host = (android.widget.TabHost) tabs.findViewById(R.id.tabhost);
        assertEquals("tag1", host.getCurrentTabTag());
        Intent sentTab = tabIntent(host, "tag2");
        assertEquals(SendCommentActivity.class.getName(), sentTab.getComponent().getClassName());
        assertEquals(me.id, sentTab.getStringExtra("uid"));

        Intent received = new Intent(app, ReceivedCommentActivity.class).putExtra("uid", me.id);
        Activity got = Robolectric.buildActivity(ReceivedCommentActivity.class, received).setup().get();
        ListView gotList = (ListView) got.findViewById(R.id.listview);
        await(() -> rows(gotList) == 1);
        View first = row(gotList, 0);
        assertEquals("问题:我回答的问题", ((TextView) first.findViewById(R.id.question_txt)).getText().toString());
        assertEquals("讲得好", ((TextView) first.findViewById(R.id.score_comment)).getText().toString());
        first.findViewById(R.id.imageView).performClick();
        Intent card = next(got);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(asker.id, card.getStringExtra("uid"));
        first.findViewById(R.id.click_lay).performClick();
        assertEquals(SquareContentActivity.class.getName(), next(got).getComponent().getClassName());

        Intent sent = new Intent(app, SendCommentActivity.class).putExtra("uid", me.id);
        Activity gave = Robolectric.buildActivity(SendCommentActivity.class, sent).setup().get();
        ListView gaveList = (ListView) gave.findViewById(R.id.listview);
        await(() -> rows(gaveList) == 1);
        assertEquals("问题:我问的问题",
                ((TextView) row(gaveList, 0).findViewById(R.id.question_txt)).getText().toString());
    }
}
