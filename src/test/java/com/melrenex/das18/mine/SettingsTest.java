package com.melrenex.das18.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.MineRoutes;
import com.melrenex.das18.backend.PushRoutes;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.register.WebViewActivity;
import com.melrenex.das18.ui.mine.integral.MyIntegralActivity;
import com.melrenex.das18.ui.mine.setup.DasNoticeActivity;
import com.melrenex.das18.ui.mine.setup.FeedBackActivity;
import com.melrenex.das18.ui.mine.setup.PersonalPhoneChangeActivity;
import com.melrenex.das18.ui.mine.setup.SetUpNewPwdActivity;
import com.melrenex.das18.ui.mine.setup.SlideButton;
import com.melrenex.das18.ui.mine.setup.UserSetUpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings and their screens; my points. */
public class SettingsTest extends MineTestBase {

    private Activity settings() {
        return Robolectric.buildActivity(UserSetUpActivity.class).setup().get();
    }

    private static String opened(Activity a, int row) {
        a.findViewById(row).performClick();
        return next(a).getComponent().getClassName();
    }

    @Test
    public void settingsOpenTheirScreensCheckForUpdatesAndCallTheService() throws Exception {
        Activity s = settings();
        s.findViewById(R.id.change_phone_lay).performClick();
        Intent phone = next(s);
        assertEquals(PersonalPhoneChangeActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(me.phone, phone.getStringExtra("user_phone"));
        assertEquals(SetUpNewPwdActivity.class.getName(), opened(s, R.id.change_pwd_lay));
        assertEquals(DasNoticeActivity.class.getName(), opened(s, R.id.das_notice_lay));
        assertEquals(FeedBackActivity.class.getName(), opened(s, R.id.feedback_lay));
        s.findViewById(R.id.set_up_about).performClick();
        Intent about = next(s);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertFalse("0".equals(about.getStringExtra("URL")));

        s.findViewById(R.id.set_up_version).performClick();
        awaitToast("当前版本已经是最新。");

        s.findViewById(R.id.service_phone_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        Intent call = next(s);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void updateCheckFindsTheServersNewerReleaseOrSaysItFailed() throws Exception {
        Activity s = settings();
        String offered = PushRoutes.androidApp.getString("version");
        String base = System.getProperty("das18.baseUrl");
        try {
            // each Robolectric sandbox runs its own backend: the check goes to this one
            System.setProperty("das18.baseUrl", ApiUrls.baseUrl);
            PushRoutes.androidApp.put("version", "1.10");
            s.findViewById(R.id.set_up_version).performClick();
            awaitToast("发现新版本。");
            System.setProperty("das18.baseUrl", "http://localhost:1");
            s.findViewById(R.id.set_up_version).performClick();
            awaitToast("检查更新失败，请到官网下载最新版本。");
        } finally {
            PushRoutes.androidApp.put("version", offered);
            System.setProperty("das18.baseUrl", base);
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        Activity s = settings();
        s.findViewById(R.id.btn_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.exit_dialog_ok).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Login.class.getName(), next(s).getComponent().getClassName());
        assertNull(UserPrefs.getString(app, "name_login_private_token"));
        assertEquals("", stored().getUid() == null ? "" : stored().getUid());
    }

    @Test
    public void notificationSwitchesAreSaved() throws Exception {
        Activity notice = Robolectric.buildActivity(DasNoticeActivity.class).setup().get();
        SlideButton vibration = (SlideButton) notice.findViewById(R.id.vibration_notice);
        SlideButton sound = (SlideButton) notice.findViewById(R.id.sound_notice);
        // unset switches start on, as the push notices treat them
        assertTrue(vibration.getToggleState());
        vibration.performClick();
        sound.performClick();
        assertFalse(UserPrefs.getBooleanDefaultTrue(app, "vibration_notice"));
        assertFalse(UserPrefs.getBooleanDefaultTrue(app, "sound_notice"));
        assertTrue(UserPrefs.getBooleanDefaultTrue(app, "question_notice"));
        Activity again = Robolectric.buildActivity(DasNoticeActivity.class).setup().get();
        assertFalse(((SlideButton) again.findViewById(R.id.sound_notice)).getToggleState());
    }

    @Test
    public void feedbackIsSentWithTheAppVersion() throws Exception {
        Activity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertFalse(f.findViewById(R.id.btn_right).isEnabled());
        ((EditText) f.findViewById(R.id.feedback_edit)).setText("希望增加夜间模式");
        assertEquals("192", text(f, R.id.txt_num));
        ((EditText) f.findViewById(R.id.emil_edit)).setText("me@example.com");
        f.findViewById(R.id.btn_right).performClick();
        await(f::isFinishing);
        JSONObject sent = MineRoutes.feedbacks.get(MineRoutes.feedbacks.size() - 1);
        assertEquals("希望增加夜间模式", sent.getString("body"));
        assertEquals(me.id, sent.getString("user_id"));
        assertEquals("version=v1.2", sent.getString("app_version"));
        assertEquals("android", sent.getString("app_platform"));
    }

    @Test
    public void theBoundPhoneIsChangedWithAnSmsCode() throws Exception {
        String newPhone = "137" + (10000000 + backend.newId());
        Intent intent = new Intent(app, PersonalPhoneChangeActivity.class).putExtra("user_phone", me.phone);
        Activity p = Robolectric.buildActivity(PersonalPhoneChangeActivity.class, intent).setup().get();
        ((EditText) p.findViewById(R.id.register_phone)).setText(newPhone);
        p.findViewById(R.id.send_sms_btn).performClick();
        await(() -> backend.smsCodes.containsKey(newPhone));
        await(() -> !p.findViewById(R.id.send_sms_btn).isEnabled());
        ((EditText) p.findViewById(R.id.sms_edit)).setText("000000".equals(backend.smsCodes.get(newPhone)) ? "111111" : "000000");
        p.findViewById(R.id.register_ok).performClick();
        awaitToast("验证码错误");
        ((EditText) p.findViewById(R.id.sms_edit)).setText(backend.smsCodes.get(newPhone));
        p.findViewById(R.id.register_ok).performClick();
        await(p::isFinishing);
        assertEquals(newPhone, me.phone);
        assertEquals(me, backend.usersByPhone.get(newPhone));
        assertEquals(newPhone, UserPrefs.getString(app, UserPrefs.USER_KEY));
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheOldOne() throws Exception {
        Activity p = Robolectric.buildActivity(SetUpNewPwdActivity.class).setup().get();
        ((EditText) p.findViewById(R.id.old_password)).setText("wrong-pass");
        ((EditText) p.findViewById(R.id.new_password)).setText("newpass8");
        ((EditText) p.findViewById(R.id.new_password2)).setText("newpass8");
        p.findViewById(R.id.btn_right).performClick();
        awaitToast("旧密码错误");
        assertEquals("secret1", me.password);

        ((EditText) p.findViewById(R.id.old_password)).setText("secret1");
        ((EditText) p.findViewById(R.id.new_password2)).setText("newpass9");
        p.findViewById(R.id.btn_right).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) p.findViewById(R.id.new_password2)).setText("newpass8");
        p.findViewById(R.id.btn_right).performClick();
        await(p::isFinishing);
        assertEquals("newpass8", me.password);
        assertEquals("newpass8", UserPrefs.getString(app, UserPrefs.PASSWORD_KEY));
        assertEquals(me.token, UserPrefs.getString(app, "name_login_private_token"));
    }

    @Test
    public void myPointsScreenOpens() {
        Activity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        assertFalse(points.isFinishing());
        assertTrue(shadowOf(points).getContentView() != null);
    }
}
