/*
 * Handles the messages that drive startup in logoActivity: MSG_ENTER starts the login check, and
 * LoginManager's result codes decide where the user goes next. Each failure code shows a toast,
 * opens the Login screen and finishes the activity. MSG_ALIAS_SET opens MainTabActivity instead.
 * Codes not listed are ignored.
 */
package com.melrenex.das18.ui.load;

import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;

class LogoHandler extends Handler {
    final logoActivity activity;

    LogoHandler(logoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 进入主页面
            case logoActivity.MSG_ENTER:
                // The stored version-update value is cleared to null before each login check.
                UserPrefs.saveString(activity, "name_app_version_update", (String) null);
                activity.checkLoginState();
                break;
            // openActivity goes through logoActivity's overridden startActivity, which already
            // calls finish, so the finish that follows here runs on an activity that is already
            // finishing.
            case LoginManager.MSG_LOGIN_FAILED:
                activity.showToast(activity.getResources().getString(R.string.login_fail));
                activity.openActivity(Login.class);
                activity.finish();
                break;
            case LoginManager.MSG_SERVER_ERROR:
                activity.showToast(activity.getResources().getString(R.string.login_login_again));
                activity.openActivity(Login.class);
                activity.finish();
                break;
            case LoginManager.MSG_PARSE_ERROR:
                activity.showToast(activity.getResources().getString(R.string.login_check_network));
                activity.openActivity(Login.class);
                activity.finish();
                break;
            case LoginManager.MSG_JSON_ERROR:
                activity.openActivity(Login.class);
                activity.finish();
                activity.showToast(activity.getResources().getString(R.string.login_password_or_user_worry));
                break;
            case LoginManager.MSG_NO_CREDENTIALS:
                activity.showToast(activity.getResources().getString(R.string.login_write_null));
                activity.openActivity(Login.class);
                activity.finish();
                break;
            // This is the only case in this handler that opens MainTabActivity instead of Login.
            case LoginManager.MSG_ALIAS_SET:
            	activity.openActivity(MainTabActivity.class);
                activity.finish();
                break;
        }
    }
}
