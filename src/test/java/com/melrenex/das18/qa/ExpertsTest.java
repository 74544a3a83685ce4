package com.melrenex.das18.qa;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;
import com.melrenex.das18.ui.wqa.question.AllZhikeActivity;
import com.melrenex.das18.ui.wqa.question.SerchSkildActivity;
import com.melrenex.das18.ui.wqa.question.SerchZhikeNameActivity;
import com.melrenex.das18.utils.mlistview.XListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming an expert, and finding experts by field and by name. */
public class ExpertsTest extends QaAppTest {

    /** Names of the experts a list shows. */
    private static String names(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows(list).getCount(); i++) {
            all.append(((Article) rows(list).getItem(i)).getCategory()).append(';');
        }
        return all.toString();
    }

    /** Whether every expert the list shows lists the field among his skills. */
    private static boolean onlyField(ListView list, String field) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (!((Article) rows(list).getItem(i)).getTag().contains(field + "  ")) {
                return false;
            }
        }
        return true;
    }

    /** The list position (after the header) of the expert's row, or -1. */
    private static int positionOf(ListView list, String id) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (id.equals(((Article) rows(list).getItem(i)).getCreatedBy())) {
                return i + 1;
            }
        }
        return -1;
    }

    @Test
    public void applicationIsSentOnceTheProfileIsCompleteAndStaysPending() throws Exception {
        UserInfo info = signIn("0");
        ApplyZhikeActivity a = Robolectric.buildActivity(ApplyZhikeActivity.class).setup().get();
        // An incomplete profile gets the prompt and no application.
        a.findViewById(R.id.ans_fragment_apply).performClick();
        idle();
        assertEquals("", user.verification);

        info.setGender("1");
        info.setAvatarUrl("http://img.example/a.png");
        info.setCareerYear("2010");
        info.setHeadline("产品经理");
        info.setArea("12");
        info.setSkills("互联网");
        info.setIndustry("互联网");
        info.setCompanyName("远望科技");
        info.setRealName("张三");
        store(info);
        a = Robolectric.buildActivity(ApplyZhikeActivity.class).setup().get();
        a.findViewById(R.id.ans_fragment_apply).performClick();
        ApplyZhikeActivity screen = a;
        await(() -> screen.findViewById(R.id.ans_fragment_apply).getVisibility() == View.GONE);
        assertEquals("pending", user.verification);
        assertEquals("0", user.detail.getString("level"));
        assertEquals(a.getString(R.string.answer_fragment_send_wait_tip), text(a, R.id.ans_fragment_error_tip));
        assertEquals(View.VISIBLE, a.findViewById(R.id.apply_zhike_pendding_tip).getVisibility());
        assertEquals("pending", stored().getApplyState());

        // Coming back later, the stored state is shown without a new request.
        ApplyZhikeActivity again = Robolectric.buildActivity(ApplyZhikeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ans_fragment_apply).getVisibility());
    }

    @Test
    public void expertListFiltersByFieldAndOpensTheExpertsProfile() throws Exception {
        User lawyer = newUser("1");
        lawyer.detail.put("name", "法律智客" + lawyer.id).put("skill_list", new JSONArray().put("法律"))
                .put("headline", "执业律师");
        AllZhikeActivity a = Robolectric.buildActivity(AllZhikeActivity.class).setup().get();
        XListView list = a.findViewById(R.id.all_zhike_listview);
        await(() -> rows(list).getCount() > 0);
        assertTrue(names(list).contains("王明远;"));

        a.findViewById(R.id.btn_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.serch_lay).getVisibility());
        a.findViewById(R.id.skild_serch).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SerchSkildActivity.class.getName(), nextName(a));

        SerchSkildActivity skills = Robolectric.buildActivity(SerchSkildActivity.class).setup().get();
        ListView fields = skills.findViewById(R.id.listview);
        await(() -> fields.getAdapter().getCount() == 11);
        // Row 0 is "all"; row 5 is the fifth field, 法律 (id 5).
        assertEquals(View.VISIBLE, fields.getAdapter().getView(5, null, fields).getVisibility());
        tapRow(fields, 5);
        assertEquals(69766, shadowOf(skills).getResultCode());
        shadowOf(a).receiveResult(pick, 69766, shadowOf(skills).getResultIntent());
        // other tests' experts may work in 法律 too: every row is a 法律 expert, this lawyer among them
        await(() -> names(list).contains("法律智客" + lawyer.id + ";") && onlyField(list, "法律"));

        tapRow(list, positionOf(list, lawyer.id));
        Intent card = next(a);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(lawyer.id, card.getStringExtra("uid"));
    }

    @Test
    public void expertsAreFoundByNicknameAndAnEmptyKeywordIsRefused() throws Exception {
        User expert = newUser("1");
        expert.detail.put("name", "搜索测试智客" + expert.id);
        newUser("0").detail.put("name", "搜索测试普通用户");
        SerchZhikeNameActivity a = Robolectric.buildActivity(SerchZhikeNameActivity.class).setup().get();
        XListView list = a.findViewById(R.id.serch_zhike_name);
        a.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入智客昵称搜索", toast());

        ((EditText) a.findViewById(R.id.serch_edit)).setText("搜索测试");
        a.findViewById(R.id.btn_right).performClick();
        await(() -> rows(list).getCount() == 1);
        assertEquals("搜索测试智客" + expert.id + ";", names(list));
        assertFalse(names(list).contains("普通用户"));
        tapRow(list, 1);
        Intent card = next(a);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(expert.id, card.getStringExtra("uid"));
    }
}
