package com.melrenex.das18.account;

import android.app.Dialog;
import android.content.Intent;

import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.load.logoActivity;
import com.melrenex.das18.ui.main.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, resume a stored session at launch, log out and in again. */
public class LoginTest extends AccountTestSupport {

    private Login openLogin(Intent intent) {
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    private void logIn(Login login, String phone, String password) {
        type(login, R.id.login_user, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_go).performClick();
    }

    @Test
    public void loginStoresUserAndOpensMainScreenOnce() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        Login login = openLogin(new Intent());
        logIn(login, u.phone, "secret1");
        awaitStarted(MainTabActivity.class);
        runUntil(login::isFinishing);
        assertEquals(0, countStarted(MainTabActivity.class));

        UserInfo stored = UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY);
        assertEquals(u.token, stored.getPrivateToken());
        assertEquals(u.id, stored.getUserId());
        assertEquals(u.token, UserPrefs.getString(app, "name_login_private_token"));
        assertEquals(u.phone, UserPrefs.getString(app, UserPrefs.USER_KEY));
        assertEquals("secret1", UserPrefs.getString(app, UserPrefs.PASSWORD_KEY));
    }

    @Test
    public void wrongPasswordShowsServerDetailAndEmptyFieldsSendNothing() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        Login login = openLogin(new Intent());
        logIn(login, u.phone, "secret2");
        runUntil(() -> ShadowToast.showedToast("用户名或密码错误"));
        runUntil(() -> LoginManager.loginState == -1);
        assertFalse(login.isFinishing());
        assertNull(UserPrefs.getString(app, "name_login_private_token"));

        logIn(login, u.phone, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "", "secret1");
        runUntil(() -> "用户名和密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, LoginManager.loginState);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginAskedByAnotherScreenReturnsThereWithoutMainScreen() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        Login login = openLogin(new Intent().putExtra("flag", "REFASH"));
        logIn(login, u.phone, "secret1");
        runUntil(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals(0, countStarted(MainTabActivity.class));
    }

    @Test
    public void launchWithStoredTokenReloadsUserAndOpensMainScreen() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        storeLogin(u, "旧名", "");
        u.detail.put("name", "老王");
        UserPrefs.saveInt(app, UserPrefs.IS_FIRST_KEY, 2);
        logoActivity logo = Robolectric.buildActivity(logoActivity.class).setup().get();
        awaitStarted(MainTabActivity.class);
        runUntil(() -> "老王".equals(UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getName()));
        assertEquals(u.token, UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getPrivateToken());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void logoutDialogOpensLoginAndLoggingInAgainReturnsToMainScreen() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        storeLogin(u, "小明", "");
        BaseFragmentActivity main = openMainScreen();
        showConfirmDialog(main, "确定退出登录？", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_dialog_ok).performClick();
        Intent loginIntent = awaitStarted(Login.class);
        assertEquals("exit", loginIntent.getStringExtra(Login.EXIT_FLAG));
        assertNull(UserPrefs.getString(app, UserPrefs.PASSWORD_KEY));
        assertTrue(main.isFinishing());

        Login login = openLogin(loginIntent);
        logIn(login, u.phone, "secret1");
        awaitStarted(MainTabActivity.class);
        runUntil(login::isFinishing);
        assertEquals(0, countStarted(MainTabActivity.class));
    }

    @Test
    public void reloginDialogLogsInAgainWithStoredCredentials() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        storeLogin(u, "旧名", "");
        u.detail.put("name", "新名");
        BaseFragmentActivity main = openMainScreen();
        showConfirmDialog(main, "登录已过期，重新登录？", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        runUntil(() -> "新名".equals(UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getName()));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A screen of the BaseFragmentActivity kind, as MainTabActivity is; only the host is given, so
     * the test does not rest on the tab fragments of the other parts.
     */
    public static class HostScreen extends BaseFragmentActivity {
        @Override
        protected BaseFragmentActivity getHostActivity() {
            return this;
        }
    }

    private static BaseFragmentActivity openMainScreen() {
        return Robolectric.buildActivity(HostScreen.class).setup().get();
    }

    /** The dialog is shown by the host screens' own code, which has no caller yet (protected). */
    private static void showConfirmDialog(BaseFragmentActivity host, String text, int type) throws Exception {
        Method m = BaseFragmentActivity.class.getDeclaredMethod("showConfirmDialog", String.class, int.class);
        m.setAccessible(true);
        m.invoke(host, text, type);
    }
}
