package com.melrenex.das18.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.AreaExpandableList;
import com.melrenex.das18.ui.mine.persioninfo.PersionNameEditActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalInformationActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalintroduceEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the personal information, each change sent to the server. */
public class PersonalInfoTest extends MineTestBase {

    private Activity open() {
        return Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
    }

    @Test
    public void genderWorkYearCompanySizeAndLocationAreSaved() throws Exception {
        Activity info = open();
        info.findViewById(R.id.sax_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.woman_txt).performClick();
        await(() -> me.detail.getString("gender").equals("2"));
        assertEquals("女", text(info, R.id.user_sex));

        info.findViewById(R.id.worktime_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(() -> me.detail.getString("career_year").equals("1985"));

        info.findViewById(R.id.scale_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(() -> me.detail.getString("company_size").equals("1"));
        assertEquals("1-19人", text(info, R.id.scale_txt));

        info.findViewById(R.id.location_lay).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AreaExpandableList.class.getName(), pick.intent.getComponent().getClassName());
        Activity areas = Robolectric.buildActivity(AreaExpandableList.class, pick.intent).setup().get();
        ExpandableListView list = (ExpandableListView) areas.findViewById(R.id.expandableListView);
        list.expandGroup(5);
        ShadowLooper.idleMainLooper();
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 1)), 0);
        assertTrue(areas.isFinishing());
        ShadowActivity result = shadowOf(areas);
        assertEquals(65671, result.getResultCode());
        assertEquals("广东", result.getResultIntent().getStringExtra("select_location_province"));
        assertEquals("深圳", result.getResultIntent().getStringExtra("select_location_city"));
        shadowOf(info).receiveResult(pick.intent, result.getResultCode(), result.getResultIntent());
        await(() -> me.detail.getString("city").equals("深圳") && me.detail.getString("province").equals("广东"));
        assertEquals("广东 深圳", text(info, R.id.location_txt));
        // the pick is remembered for the next time
        assertEquals("5", app.getSharedPreferences("flag_area_list", 0).getString("flag_m_group", ""));
    }

    @Test
    public void nameIntroductionAndAvatarAreSaved() throws Exception {
        Intent nameIntent = new Intent(app, PersionNameEditActivity.class).putExtra("flag", "SELECT_LIST_NAME")
                .putExtra("TXT_MESSAGE_EDIT", "张三丰");
        Activity name = Robolectric.buildActivity(PersionNameEditActivity.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.name_edit)).setText("张无忌");
        name.findViewById(R.id.btn_right).performClick();
        assertEquals(PersonalInformationActivity.REQUEST_NAME, shadowOf(name).getResultCode());
        await(() -> me.detail.getString("name").equals("张无忌"));
        await(() -> "张无忌".equals(stored().getName()));

        String intro200 = new String(new char[200]).replace('\0', '好');
        Intent introIntent = new Intent(app, PersonalintroduceEditActivity.class).putExtra("flag", "");
        Activity intro = Robolectric.buildActivity(PersonalintroduceEditActivity.class, introIntent).setup().get();
        ((EditText) intro.findViewById(R.id.askquestion_edit)).setText(intro200);
        intro.findViewById(R.id.btn_right).performClick();
        await(() -> me.detail.getString("bio").equals(intro200));

        Activity info = open();
        info.findViewById(R.id.user_phone_lay).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFF3366CC);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        await(() -> me.avatar != null);
        assertTrue(me.avatar.length > 100);
        String url = me.detail.getString("small_avatar_url");
        await(() -> url.equals(stored().getAvatarUrl()));
    }

    @Test
    public void theScreenReloadsPrivateFiguresWithoutTouchingNamePhoneOrGender() throws Exception {
        me.detail.put("name", "");
        me.availableCredits = 20;
        me.agentUsersCount = 3;
        store(me);
        Activity info = open();
        String phone = me.phone;
        // with no name the masked phone stands in for it, never the password
        assertEquals(phone.substring(0, 4) + "***" + phone.substring(7), text(info, R.id.name_edit));
        await(() -> "3".equals(stored().getAgentNum()));
        assertEquals("1", stored().getGender());
        assertEquals("张三", stored().getRealName());
        assertEquals("approved", stored().getVerificationStatus());
        assertEquals(phone, stored().getMobile());
        assertNotNull(text(info, R.id.real_name));
        assertEquals("张三", text(info, R.id.real_name));
    }
}
