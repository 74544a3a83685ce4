package com.melrenex.das18.account;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.register.ForgetPwdActivity;
import com.melrenex.das18.ui.load.register.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password with an SMS code, from the login screen. */
public class PasswordResetTest extends AccountTestSupport {

    private ForgetPwdActivity openForgetFromLogin() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        Intent intent = awaitStarted(ForgetPwdActivity.class);
        return Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
    }

    @Test
    public void codeThenNewPasswordReplacesTheOldOne() throws Exception {
        User u = backend.newUser(newPhone(), "oldpass1");
        ForgetPwdActivity forget = openForgetFromLogin();
        type(forget, R.id.register_phone, u.phone);
        forget.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> !forget.findViewById(R.id.send_sms_btn).isEnabled());
        String code = backend.smsCodes.get(u.phone);
        type(forget, R.id.sms_edit, code);
        forget.findViewById(R.id.register_ok).performClick();
        Intent next = awaitStarted(SetPasswordActivity.class);
        assertEquals(u.phone, next.getStringExtra("mobile"));
        assertEquals(code, next.getStringExtra("code"));
        assertTrue(forget.isFinishing());

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        type(set, R.id.login_password, "newpass1");
        type(set, R.id.login_password_again, "newpass1");
        set.findViewById(R.id.btn_ok).performClick();
        runUntil(set::isFinishing);
        assertEquals("newpass1", u.password);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", UserPrefs.getString(app, UserPrefs.PASSWORD_KEY));
        assertEquals(u.phone, UserPrefs.getString(app, UserPrefs.USER_KEY));
        assertEquals(u.token, UserPrefs.getString(app, "name_login_private_token"));
        assertFalse(backend.smsCodes.containsKey(u.phone));
    }

    @Test
    public void unknownPhoneWrongCodeAndBadPasswordsAreRefused() throws Exception {
        ForgetPwdActivity unknown = openForgetFromLogin();
        type(unknown, R.id.register_phone, newPhone());
        unknown.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        User u = backend.newUser(newPhone(), "oldpass1");
        ForgetPwdActivity forget = openForgetFromLogin();
        type(forget, R.id.register_phone, u.phone);
        forget.findViewById(R.id.send_sms_btn).performClick();
        runUntil(() -> backend.smsCodes.containsKey(u.phone));
        type(forget, R.id.sms_edit, backend.smsCodes.get(u.phone).equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.register_ok).performClick();
        runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        Intent intent = new Intent(app, SetPasswordActivity.class).putExtra("mobile", u.phone)
                .putExtra("flag", "2").putExtra("code", backend.smsCodes.get(u.phone));
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        type(set, R.id.login_password, "newpass1");
        type(set, R.id.login_password_again, "newpass2");
        set.findViewById(R.id.btn_ok).performClick();
        assertEquals("两次输入密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        type(set, R.id.login_password, "short");
        type(set, R.id.login_password_again, "short");
        set.findViewById(R.id.btn_ok).performClick();
        assertEquals("密码长度为6至20位", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass1", u.password);
        assertNull(UserPrefs.getString(app, UserPrefs.PASSWORD_KEY));
    }
}
