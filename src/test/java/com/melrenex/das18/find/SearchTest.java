package com.melrenex.das18.find;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.ui.find.FindFieldSelectActivity;
import com.melrenex.das18.ui.find.FindInstitutionSelectActivity;
import com.melrenex.das18.ui.find.SearchLunchActivity;
import com.melrenex.das18.ui.find.SearchSquareActivity;
import com.melrenex.das18.ui.find.SearchZhiKeActivity;
import com.melrenex.das18.ui.mine.lunch.LunchDetailsActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching questions, experts and lunches, with a field or organization picked as filter. */
public class SearchTest extends FindAppTest {

    /** Taps the filter row, picks the row of the picker and confirms; the result goes back. */
    private void pick(Activity search, int rowId, Class<? extends Activity> picker, int pickerRow) throws Exception {
        search.findViewById(rowId).performClick();
        Intent request = next(search);
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(picker, request).setup().get();
        AdapterView<?> list = p.findViewById(R.id.listview);
        await(() -> rows(list) > pickerRow);
        tap(list, pickerRow);
        p.findViewById(R.id.btn_right).performClick();
        ShadowActivity shadow = shadowOf(p);
        assertTrue(p.isFinishing());
        shadowOf(search).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void search(Activity a, String keyword) {
        ((EditText) a.findViewById(R.id.serch_edit)).setText(keyword);
        a.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void questionSearchFindsTheKeywordInThePickedFieldAndOrganization() throws Exception {
        User expert = newExpert("营销专家", "营销");
        com.melrenex.das18.backend.FindRoutes.members.get("501").add(expert.id);
        String keyword = "增长 & 留存 " + expert.id;
        JSONObject hit = question(newUser("老板"), expert, "用户" + keyword + "怎么做", "9", true);
        JSONObject otherField = question(newUser("老板"), expert, keyword + "？", "3", true);
        JSONObject hidden = question(newUser("老板"), expert, keyword + "!", "9", true).put("privacy", true);
        JSONObject open = question(newUser("老板"), expert, keyword + "...", "9", false);

        SearchSquareActivity search = Robolectric.buildActivity(SearchSquareActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        pick(search, R.id.my_answering_lay, FindFieldSelectActivity.class, 9);
        assertEquals("营销", text(search.getWindow().getDecorView(), R.id.my_answering_txt));
        pick(search, R.id.my_institutions_lay, FindInstitutionSelectActivity.class, 2);
        assertEquals("远航互联网研究院", text(search.getWindow().getDecorView(), R.id.my_institutions_txt));

        search(search, keyword);
        AdapterView<?> list = search.findViewById(R.id.serch_zhike_name);
        await(() -> positionOf(list, "room_id", hit.getString("server_id")) > 0);
        for (JSONObject miss : new JSONObject[] {otherField, hidden, open}) {
            assertEquals(-1, positionOf(list, "room_id", miss.getString("server_id")));
        }
        tap(list, positionOf(list, "room_id", hit.getString("server_id")));
        Intent thread = next(search);
        assertEquals(SquareContentActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(hit.getString("server_id"), thread.getStringExtra("roomid"));
    }

    @Test
    public void emptyQuestionSearchListsAllAnsweredQuestions() throws Exception {
        JSONObject q = question(newUser("甲"), newExpert("乙", "教育"), "孩子学编程" + System.nanoTime(), "6", true);
        SearchSquareActivity search = Robolectric.buildActivity(SearchSquareActivity.class).setup().get();
        search(search, "  ");
        AdapterView<?> list = search.findViewById(R.id.serch_zhike_name);
        await(() -> rows(list) > 2);
        assertEquals(1, positionOf(list, "room_id", q.getString("server_id")));
    }

    @Test
    public void expertSearchFindsExpertsByNameInTheField() throws Exception {
        User expert = newExpert("房产顾问", "房产");
        User otherField = newExpert("房产顾问", "法律");
        SearchZhiKeActivity search = Robolectric.buildActivity(SearchZhiKeActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        pick(search, R.id.my_answering_lay, FindFieldSelectActivity.class, 8);
        search(search, "房产顾问");
        AdapterView<?> list = search.findViewById(R.id.serch_zhike_name);
        await(() -> positionOf(list, item -> item instanceof Article && expert.id.equals(((Article) item).getCreatedBy())) > 0);
        assertEquals(-1, positionOf(list, item -> item instanceof Article && otherField.id.equals(((Article) item).getCreatedBy())));
        tap(list, positionOf(list, item -> item instanceof Article && expert.id.equals(((Article) item).getCreatedBy())));
        Intent card = next(search);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(expert.id, card.getStringExtra("uid"));
    }

    @Test
    public void lunchSearchNeedsANameAndFindsThatExpertsLunches() throws Exception {
        User host = newExpert("美食家", "营销");
        host.availableCredits = 300;
        publishLunch(host, 99);
        SearchLunchActivity search = Robolectric.buildActivity(SearchLunchActivity.class).setup().get();
        search(search, " ");
        assertEquals("请输入智客的昵称", ShadowToast.getTextOfLatestToast());

        search(search, host.detail.getString("name"));
        AdapterView<?> list = search.findViewById(R.id.serch_zhike_name);
        await(() -> positionOf(list, "state", "pending") > 0);
        java.util.Map<?, ?> row = (java.util.Map<?, ?>) list.getAdapter().getItem(1);
        assertEquals("和" + host.detail.getString("name") + "一起午餐", row.get("title"));
        tap(list, 1);
        Intent detail = next(search);
        assertEquals(LunchDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(row.get("lunch_id"), detail.getStringExtra("lunch_id"));
        assertEquals("pending", detail.getStringExtra("lunch_state"));

        search(search, "没有这个人" + host.id);
        await(() -> rows(list) == 2);
        assertTrue(text(search.getWindow().getDecorView(), R.id.no_serch_resurt).contains("没有这个人" + host.id));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
