package com.melrenex.das18.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.register.RegisterActivity;
import com.melrenex.das18.ui.load.register.RegisterUserInfoActivity;
import com.melrenex.das18.ui.load.register.SelectFieldListActivity;
import com.melrenex.das18.ui.load.register.SelectHeadLineActivity;
import com.melrenex.das18.ui.main.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with an SMS code, complete the profile, log in again and reach the main screen. */
public class RegisterTest extends AccountTestSupport {

    private RegisterActivity openRegister() {
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("title", "注册").putExtra("flag", "1");
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Fills the form of a started sign-up with the code the server issued, and submits it. */
    private RegisterActivity signUp(String phone) throws Exception {
        RegisterActivity reg = openRegister();
        type(reg, R.id.register_phone, phone);
        type(reg, R.id.register_password, "secret1");
        reg.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> !reg.findViewById(R.id.send_sms_btn).isEnabled());
        type(reg, R.id.sms_edit, backend.smsCodes.get(phone));
        ((CheckBox) reg.findViewById(R.id.m_checkbox)).setChecked(true);
        reg.findViewById(R.id.register_ok).performClick();
        return reg;
    }

    @Test
    public void signUpCompleteProfileAndEnterMainScreen() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = signUp(phone);
        Intent next = awaitStarted(RegisterUserInfoActivity.class);
        User u = backend.usersByPhone.get(phone);
        assertEquals("secret1", u.password);
        assertEquals(u.token, UserPrefs.getString(app, "name_login_private_token"));
        assertTrue(reg.isFinishing());

        RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, next).setup().get();
        type(info, R.id.name_edit, "小明");
        type(info, R.id.profession_edit, "产品经理");
        info.findViewById(R.id.industry_lay).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectHeadLineActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectHeadLineActivity headlines = Robolectric.buildActivity(SelectHeadLineActivity.class, pick.intent).setup().get();
        clickText(headlines.findViewById(R.id.headline_layout), "银行");
        shadowOf(info).receiveResult(pick.intent, shadowOf(headlines).getResultCode(), shadowOf(headlines).getResultIntent());
        assertEquals("银行", ((TextView) info.findViewById(R.id.industry_edit)).getText().toString());
        info.findViewById(R.id.btn_right).performClick();
        Intent fields = awaitStarted(SelectFieldListActivity.class);
        assertTrue(fields.getBooleanExtra("m_flag", false));

        // the photo the user took (the camera and crop screens are outside the app)
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        fields.putExtra("m_phonepath", photo.getPath());
        SelectFieldListActivity select = Robolectric.buildActivity(SelectFieldListActivity.class, fields).setup().get();
        ListView list = select.findViewById(R.id.listview);
        runUntil(() -> list.getAdapter().getCount() == 10);
        clickRow(list, 0);
        clickRow(list, 2);
        select.findViewById(R.id.btn_right).performClick();
        Intent main = awaitStarted(MainTabActivity.class);

        assertTrue(main.getBooleanExtra("novice_task", false));
        assertEquals("小明", u.detail.getString("name"));
        assertEquals("产品经理", u.detail.getString("headline"));
        assertEquals("[\"银行\"]", u.detail.getJSONArray("industry_list").toString());
        assertEquals("[\"互联网\",\"创业\"]", u.detail.getJSONArray("skill_list").toString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), u.avatar);
        assertTrue(u.detail.getString("small_avatar_url").endsWith("/avatars/" + u.id + ".jpg"));
        assertEquals("小明", UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void wrongCodeTakenPhoneAndMissingAgreementAreRefused() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = openRegister();
        type(reg, R.id.register_phone, phone);
        type(reg, R.id.register_password, "secret1");
        reg.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> !reg.findViewById(R.id.send_sms_btn).isEnabled());
        String code = backend.smsCodes.get(phone);
        type(reg, R.id.sms_edit, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.register_ok).performClick();
        assertEquals("请同意答赏协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.m_checkbox)).setChecked(true);
        reg.findViewById(R.id.register_ok).performClick();
        runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.usersByPhone.containsKey(phone));

        // the code stays valid after a wrong try; a second sign-up of the same phone is refused
        type(reg, R.id.sms_edit, code);
        reg.findViewById(R.id.register_ok).performClick();
        awaitStarted(RegisterUserInfoActivity.class);
        RegisterActivity again = openRegister();
        type(again, R.id.register_phone, phone);
        again.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.send_sms_btn).isEnabled());
    }

    @Test
    public void backDuringCountdownAsksWaitOrLeave() throws Exception {
        RegisterActivity reg = openRegister();
        reg.findViewById(R.id.back_layout).performClick();
        assertTrue(reg.isFinishing());

        RegisterActivity counting = openRegister();
        type(counting, R.id.register_phone, newPhone());
        counting.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> !counting.findViewById(R.id.send_sms_btn).isEnabled());
        counting.findViewById(R.id.back_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("等待", ((TextView) dialog.findViewById(R.id.cancle)).getText().toString());
        dialog.findViewById(R.id.exit_dialog_cancel).performClick();
        assertFalse(counting.isFinishing());
        counting.findViewById(R.id.back_layout).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) second.findViewById(R.id.ok)).getText().toString());
        second.findViewById(R.id.exit_dialog_ok).performClick();
        assertTrue(counting.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Clicks the industry row showing the text. */
    static void clickText(View root, String text) {
        ViewGroup rows = (ViewGroup) root;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView content = row.findViewById(R.id.headline_content);
            if (content != null && content.getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
