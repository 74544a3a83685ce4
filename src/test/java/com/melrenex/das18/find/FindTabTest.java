package com.melrenex.das18.find;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.find.FindFragment;
import com.melrenex.das18.ui.find.NewLunchesFragment;
import com.melrenex.das18.ui.find.ShowInstitutionActivity;
import com.melrenex.das18.ui.find.SquManagerActivity;
import com.melrenex.das18.ui.find.ZhiKeManagerActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The find tab (the main screen's second tab): the square, the zhike tab and the lunch hosts. */
public class FindTabTest extends FindAppTest {

    private FragmentActivity main;

    /** Opens the main screen on its second tab, the find tab, and returns its sub-tab. */
    private View findTab(int subTab) throws Exception {
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        await(() -> findFragment() != null && findFragment().getView() != null);
        ((TabHost) findFragment().getView().findViewById(android.R.id.tabhost)).setCurrentTab(subTab);
        await(() -> current() != null && current().getView() != null);
        return current().getView();
    }

    private FindFragment findFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return (FindFragment) f;
            }
        }
        return null;
    }

    private Fragment current() {
        for (Fragment f : findFragment().getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private Intent nextOf(FragmentActivity a) {
        return next(a);
    }

    @Test
    public void squareListsAnsweredQuestionsAndOpensOne() throws Exception {
        User asker = newUser("问者");
        JSONObject q = question(asker, newExpert("答者", "金融"), "广场上的问题" + asker.id, "2", true);
        View square = findTab(0);
        AdapterView<?> list = square.findViewById(R.id.listview);
        String id = q.getString("server_id");
        await(() -> positionOf(list, "room_id", id) > 0);

        tap(list, positionOf(list, "room_id", id));
        Intent open = nextOf(main);
        assertEquals(SquareContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("roomid"));
        assertEquals(asker.id, open.getStringExtra("role"));
        assertEquals("false", open.getStringExtra("privacy"));
    }

    @Test
    public void squareGridShowsFieldsAndOrganizations() throws Exception {
        View square = findTab(0);
        View find = findFragment().getView();
        find.findViewById(R.id.more_icon).performClick();
        await(() -> square.findViewById(R.id.gridview_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, square.findViewById(R.id.listview).getVisibility());

        AdapterView<?> grid = square.findViewById(R.id.grid1);
        AdapterView<?> orgs = (AdapterView<?>) ((View) square.findViewById(R.id.instro_layout)).findViewById(R.id.listview);
        await(() -> rows(grid) == 11 && positionOf(orgs, "id", "501") >= 0);
        assertEquals("全部", text(grid.getAdapter().getView(0, null, grid), R.id.content_txt));

        tap(grid, 2);
        Intent field = nextOf(main);
        assertEquals(SquManagerActivity.class.getName(), field.getComponent().getClassName());
        assertEquals("2", field.getStringExtra("field_id"));
        assertEquals("金融", field.getStringExtra("title_name"));

        tap(orgs, positionOf(orgs, "id", "502"));
        Intent org = nextOf(main);
        assertEquals(ShowInstitutionActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("502", org.getStringExtra("organization_id"));
        assertEquals(0, org.getIntExtra("position", -1));

        find.findViewById(R.id.back).performClick();
        await(() -> square.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, square.findViewById(R.id.gridview_layout).getVisibility());
    }

    @Test
    public void zhikeTabOpensExpertFieldsAndOrganizations() throws Exception {
        View zhike = findTab(1);
        AdapterView<?> grid = zhike.findViewById(R.id.grid1);
        AdapterView<?> orgs = zhike.findViewById(R.id.listview);
        await(() -> rows(grid) == 11 && positionOf(orgs, "id", "503") >= 0);

        tap(grid, 5);
        Intent field = nextOf(main);
        assertEquals(ZhiKeManagerActivity.class.getName(), field.getComponent().getClassName());
        assertEquals("5", field.getStringExtra("field_id"));

        tap(orgs, positionOf(orgs, "id", "503"));
        Intent org = nextOf(main);
        assertEquals(ShowInstitutionActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(1, org.getIntExtra("position", -1));
    }

    @Test
    public void lunchTabListsHostsWithLunchesForSale() throws Exception {
        User host = newExpert("东道主", "创业");
        host.availableCredits = 500;
        publishLunch(host, 120);
        publishLunch(host, 80);
        View lunches = findTab(2);
        NewLunchesFragment tab = (NewLunchesFragment) current();
        AdapterView<?> list = lunches.findViewById(R.id.listview);
        // hosts who published earlier (other tests') come first: load more pages until this host shows
        await(() -> rows(list) > 2);
        while (positionOf(list, "user_id", host.id) < 0) {
            int before = rows(list);
            tab.onLoadMore();
            pastDelay();
            await(() -> rows(list) > before);
        }
        int row = positionOf(list, "user_id", host.id);
        assertEquals("2", ((java.util.Map<?, ?>) list.getAdapter().getItem(row)).get("lunchs_num"));

        tap(list, row);
        Intent open = nextOf(main);
        assertEquals(MyLunchListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(host.id, open.getStringExtra("m_uid"));
        assertEquals("1", open.getStringExtra("is_falg"));
        assertTrue(list.getVisibility() == View.VISIBLE);
    }
}
