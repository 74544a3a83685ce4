package com.melrenex.das18.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.ui.mine.persioninfo.PersionCareersManagerActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersionNameEditActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalCareersActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalCareersAddInfoActivity;
import com.melrenex.das18.utils.WorkYearDialog;

import org.json.JSONArray;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work history. */
public class CareersTest extends MineTestBase {

    /** Taps a row that opens the text editor and answers it as the editor would. */
    private static void edit(Activity a, View row, String key, String value) {
        row.performClick();
        ShadowActivity.IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PersionNameEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertTrue(editor.intent.getBooleanExtra("career", false));
        shadowOf(a).receiveResult(editor.intent, 0, new Intent().putExtra(key, value));
    }

    @Test
    public void aCareerIsAddedEditedAndDeleted() throws Exception {
        Activity add = Robolectric.buildActivity(PersonalCareersAddInfoActivity.class).setup().get();
        add.findViewById(R.id.personalcreersaddtiem_year).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        edit(add, add.findViewById(R.id.personalcreersaddtiem_company), "select_company", "西湖科技");
        edit(add, add.findViewById(R.id.personalcreersaddtiem_position), "select_profession", "架构师");
        add.findViewById(R.id.btn_right).performClick();
        await(add::isFinishing);
        assertEquals(10001, shadowOf(add).getResultCode());
        JSONArray careers = me.detail.getJSONArray("careers");
        assertEquals(1, careers.length());
        JSONObject saved = careers.getJSONObject(0);
        assertEquals("西湖科技", saved.getString("company"));
        assertEquals("架构师", saved.getString("headline"));
        // the year the picker showed
        assertTrue(text(add.getWindow().getDecorView(), R.id.personalcreersaddtiem_company_year)
                .startsWith(saved.getInt("start_year") + "-"));

        Activity list = Robolectric.buildActivity(PersonalCareersActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.personalcreers_listview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        edit(list, row.findViewById(R.id.personalcreersaddtiem_company), "select_company", "断桥科技");
        await(() -> saved.getString("company").equals("断桥科技"));
        await(() -> stored().getCareers().contains("断桥科技"));

        row.findViewById(R.id.personalcareers_item_del).performClick();
        await(() -> me.detail.getJSONArray("careers").length() == 0);
        await(() -> list.findViewById(R.id.no_careers).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void confirmingTheYearPickerUnturnedKeepsTheYears() throws Exception {
        // years that the picker lists under the test clock, which stands in 1970
        me.detail.getJSONArray("careers").put(new JSONObject().put("server_id", "c1").put("company", "西湖科技")
                .put("headline", "工程师").put("start_year", 1960).put("end_year", 1965).put("years", "1960-1965"));
        Activity list = Robolectric.buildActivity(PersonalCareersActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.personalcreers_listview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.personalcreersaddtiem_year).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("1960-1965", text(rows.getAdapter().getView(0, null, rows), R.id.personalcreersaddtiem_company_year));

        // a picker in another mode lists no years, and still opens and confirms
        new WorkYearDialog(list, 1).showDialog(null).findViewById(R.id.btn_right).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theReadOnlyListShowsTheCareersItIsGiven() throws Exception {
        ArrayList<UserProfile> given = new ArrayList<>();
        UserProfile career = new UserProfile();
        career.setNickname("2010-2015年");
        career.setAvatarUrl("西湖科技");
        career.setBirthday("工程师");
        given.add(career);
        Intent intent = new Intent(app, PersionCareersManagerActivity.class)
                .putExtra("list", given);
        Activity list = Robolectric.buildActivity(PersionCareersManagerActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.personalcreers_listview);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("西湖科技", text(row, R.id.personalcreersaddtiem_company_msg));
        assertEquals("2010-2015年", text(row, R.id.personalcreersaddtiem_company_year));
        assertEquals(View.GONE, list.findViewById(R.id.qa_help_more).getVisibility());
        // its rows take no taps
        row.findViewById(R.id.personalcreersaddtiem_company).performClick();
        row.findViewById(R.id.personalcareers_item_del).performClick();
        assertEquals(null, next(list));
        assertEquals(1, rows.getAdapter().getCount());
    }

    private static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
