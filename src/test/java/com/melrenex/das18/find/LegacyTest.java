package com.melrenex.das18.find;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;
import com.melrenex.das18.ui.square.LunchListActivity;
import com.melrenex.das18.ui.square.SquareActivity;
import com.melrenex.das18.ui.square.SquareFragment;
import com.melrenex.das18.ui.wqa.question.AllZhikeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The older square entry page (three tiles) and its lunch list. */
public class LegacyTest extends FindAppTest {

    @Test
    public void tilesOpenTheSquareTheExpertsAndTheLunchList() throws Exception {
        SquareActivity host = Robolectric.buildActivity(SquareActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SquareFragment()).commitNow();
        Fragment tiles = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        View root = tiles.getView();

        root.findViewById(R.id.squ_lay).performClick();
        assertEquals(SquareActivity.class.getName(), next(host).getComponent().getClassName());
        root.findViewById(R.id.zhike_lay).performClick();
        assertEquals(AllZhikeActivity.class.getName(), next(host).getComponent().getClassName());
        root.findViewById(R.id.lunches_lay).performClick();
        assertEquals(LunchListActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void squareScreenListsAnsweredQuestions() throws Exception {
        JSONObject q = question(newUser("甲"), newExpert("乙", "设计"), "海报字体" + System.nanoTime(), "10", true);
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        AdapterView<?> list = square.findViewById(R.id.listview);
        await(() -> positionOf(list, "room_id", q.getString("server_id")) == 1);
    }

    @Test
    public void lunchListShowsHostsAndOpensTheirLunches() throws Exception {
        User host = newExpert("请客的人", "创业");
        host.availableCredits = 200;
        publishLunch(host, 60);
        LunchListActivity lunches = Robolectric.buildActivity(LunchListActivity.class).setup().get();
        AdapterView<?> list = lunches.findViewById(R.id.listview);
        // hosts who published earlier (other tests') come first: load more pages until this host shows
        await(() -> rows(list) > 2);
        while (positionOf(list, "user_id", host.id) < 0) {
            int before = rows(list);
            lunches.onLoadMore();
            pastDelay();
            await(() -> rows(list) > before);
        }
        assertEquals("和谁一起午餐", text(lunches.getWindow().getDecorView(), R.id.title));

        tap(list, positionOf(list, "user_id", host.id));
        Intent open = next(lunches);
        assertEquals(MyLunchListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(host.id, open.getStringExtra("m_uid"));
    }
}
