package com.melrenex.das18.find;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.FindRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.model.Shop;
import com.melrenex.das18.ui.find.FindZhiKeActivity;
import com.melrenex.das18.ui.find.InstitutionAnswerActivity;
import com.melrenex.das18.ui.find.SearchSquareActivity;
import com.melrenex.das18.ui.find.ShowInstitutionActivity;
import com.melrenex.das18.ui.find.SquManagerActivity;
import com.melrenex.das18.ui.find.ZhiKeAnswerActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pages of one field (answers, experts, organizations) and of one organization. */
public class FieldPagesTest extends FindAppTest {

    private static Intent field(String id, String name) {
        return new Intent().putExtra("field_id", id).putExtra("field_name", name).putExtra("title_name", name);
    }

    /** An organization of the field with the given members, stored on the server. */
    private String organization(String skillId, User... experts) throws Exception {
        String id = String.valueOf(backend.newId());
        FindRoutes.organizations.put(id, new JSONObject().put("id", id).put("name", "测试机构" + id)
                .put("description", "机构简介" + id).put("small_avatar_url", "").put("skill_id", skillId));
        ArrayList<String> ids = new ArrayList<>();
        for (User u : experts) {
            ids.add(u.id);
        }
        FindRoutes.members.put(id, ids);
        return id;
    }

    @Test
    public void fieldAnswersListQuestionsOfThatField() throws Exception {
        User expert = newExpert("医生", "医疗健康");
        JSONObject inField = question(newUser("病人"), expert, "头痛怎么办" + expert.id, "7", true);
        JSONObject otherField = question(newUser("路人"), expert, "买房还是租房" + expert.id, "8", true);
        ZhiKeAnswerActivity answers = Robolectric.buildActivity(ZhiKeAnswerActivity.class, field("7", "医疗健康")).setup().get();
        AdapterView<?> list = answers.findViewById(R.id.listview);
        await(() -> positionOf(list, "room_id", inField.getString("server_id")) > 0);
        assertEquals(-1, positionOf(list, "room_id", otherField.getString("server_id")));

        tap(list, positionOf(list, "room_id", inField.getString("server_id")));
        Intent open = next(answers);
        assertEquals(SquareContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(inField.getString("server_id"), open.getStringExtra("roomid"));
    }

    @Test
    public void fieldOrganizationsAndExpertsOpenTheirPages() throws Exception {
        User expert = newExpert("设计师", "设计");
        String org = organization("10", expert);
        question(newUser("客户"), expert, "logo 配色" + expert.id, "10", true);

        InstitutionAnswerActivity orgs = Robolectric.buildActivity(InstitutionAnswerActivity.class,
                field("10", "设计").putExtra("position", 1)).setup().get();
        AdapterView<?> orgList = orgs.findViewById(R.id.all_zhike_listview);
        await(() -> positionOf(orgList, item -> item instanceof Shop && org.equals(((Shop) item).getName())) > 0);
        Shop row = (Shop) orgList.getAdapter().getItem(positionOf(orgList, item -> item instanceof Shop && org.equals(((Shop) item).getName())));
        assertEquals("1", row.getDescription());
        assertEquals("1", row.getImageUrl());
        tap(orgList, positionOf(orgList, item -> item == row));
        Intent open = next(orgs);
        assertEquals(ShowInstitutionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(org, open.getStringExtra("organization_id"));
        assertEquals(1, open.getIntExtra("position", -1));

        FindZhiKeActivity experts = Robolectric.buildActivity(FindZhiKeActivity.class, field("10", "设计")).setup().get();
        AdapterView<?> expertList = experts.findViewById(R.id.all_zhike_listview);
        await(() -> positionOf(expertList, item -> item instanceof Article && expert.id.equals(((Article) item).getCreatedBy())) > 0);
        tap(expertList, positionOf(expertList, item -> item instanceof Article && expert.id.equals(((Article) item).getCreatedBy())));
        Intent card = next(experts);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(expert.id, card.getStringExtra("uid"));
    }

    @Test
    @Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class})
    public void fieldScreenHasAnswerAndOrganizationTabsAndSearch() throws Exception {
        SquManagerActivity manager = Robolectric.buildActivity(SquManagerActivity.class, field("3", "创业")
                .putExtra("table_id", 0)).setup().get();
        org.robolectric.shadows.ShadowTabHost tabs = org.robolectric.Shadows.shadowOf((TabHost) manager.findViewById(R.id.tabhost));
        assertEquals("智客的回答", text(org.robolectric.Shadows.shadowOf(tabs.getSpecByTag("tag1")).getIndicatorAsView(), R.id.tab_label));
        assertEquals("机构的回答", text(org.robolectric.Shadows.shadowOf(tabs.getSpecByTag("tag2")).getIndicatorAsView(), R.id.tab_label));
        assertEquals("创业", ((android.widget.TextView) manager.findViewById(R.id.title)).getText().toString());
        manager.findViewById(R.id.btn_right_serch).performClick();
        Intent search = next(manager);
        assertEquals(SearchSquareActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("3", search.getStringExtra("field_id"));
    }

    @Test
    public void organizationPageShowsItsAnswersAndMembers() throws Exception {
        User a = newExpert("律师甲", "法律");
        User b = newExpert("律师乙", "法律");
        String org = organization("5", a, b);
        JSONObject answered = question(newUser("当事人"), a, "劳动合同纠纷" + org, "5", true);
        JSONObject byOutsider = question(newUser("当事人"), newExpert("外人", "法律"), "租房押金" + org, "5", true);

        Intent page = new Intent().putExtra("organization_id", org).putExtra("ins_name", "测试机构" + org)
                .putExtra("position", 0).putExtra("field_id", "0");
        ShowInstitutionActivity questions = Robolectric.buildActivity(ShowInstitutionActivity.class, page).setup().get();
        AdapterView<?> list = questions.findViewById(R.id.listview);
        await(() -> positionOf(list, "room_id", answered.getString("server_id")) >= 0);
        assertEquals(-1, positionOf(list, "room_id", byOutsider.getString("server_id")));
        assertEquals("智客:2", text(questions.getWindow().getDecorView(), R.id.zhike_num));
        assertEquals("擅长:法律", text(questions.getWindow().getDecorView(), R.id.shanchang_txt));
        assertEquals("机构简介" + org, text(questions.getWindow().getDecorView(), R.id.ins_content));
        tap(list, positionOf(list, "room_id", answered.getString("server_id")));
        assertEquals(answered.getString("server_id"), next(questions).getStringExtra("roomid"));

        // all fields ("0") go on to the search as all fields, which it shows as "全部"
        questions.findViewById(R.id.btn_serch_right).performClick();
        Intent searchIntent = next(questions);
        assertEquals("0", searchIntent.getStringExtra("field_id"));
        Activity search = Robolectric.buildActivity(SearchSquareActivity.class, searchIntent).setup().get();
        assertEquals("全部", text(search.getWindow().getDecorView(), R.id.my_answering_txt));
        assertEquals("测试机构" + org, text(search.getWindow().getDecorView(), R.id.my_institutions_txt));

        ShowInstitutionActivity members = Robolectric.buildActivity(ShowInstitutionActivity.class,
                new Intent(page).putExtra("position", 1)).setup().get();
        AdapterView<?> memberList = members.findViewById(R.id.listview);
        await(() -> rows(memberList) == 2);
        assertTrue(Arrays.asList(a.id, b.id).contains(((Article) memberList.getAdapter().getItem(1)).getCreatedBy()));
        tap(memberList, 0);
        assertEquals(BusinessCardActivity.class.getName(), next(members).getComponent().getClassName());
    }
}
