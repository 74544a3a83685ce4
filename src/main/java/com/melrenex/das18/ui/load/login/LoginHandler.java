/*
 * Turns the messages posted back from LoginManager into outcomes on the login screen. Each handled
 * code first dismisses the progress dialog that Login.onClick showed. The failure codes then show
 * a matching toast and leave the screen open for another attempt. MSG_ALIAS_SET instead sets a
 * result or opens the main tab, depending on Login's flag and exit extras, and then closes the
 * screen.
 */
package com.melrenex.das18.ui.load.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;

class LoginHandler extends Handler {
    /**
     * Holds the activity directly; its flag and exitExtra fields steer the success path.
     */
    final Login login;

    LoginHandler(Login login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LoginManager.MSG_ALIAS_SET://登录成功
                ProgressDialogHelper.getInstance().dismissDialog();//取消进度条
                if (login.flag != null && login.flag.equals("ASKQUESTION_LOGIN")) {//提问登录界面
                    Intent intent = new Intent();
                    intent.putExtra("ask_login_sus", "true");
                    login.setResult(Login.LOGIN_OK_RESULT, intent);
                } else if (login.flag != null && login.flag.equals("FINISH_LOGIN")) {//收藏

                } else if (login.flag != null && login.flag.equals("REFASH")) {//刷新

                    Intent intent = new Intent();
                    // REFASH callers receive result code 1001 with an empty intent.
                    login.setResult(1001, intent);
                } else {
                    // finish() below opens the main screen; after a logout every screen is gone, so it
                    // is opened here unless it still runs
                    if (login.exitExtra != null && login.exitExtra.equals(Login.EXIT_FLAG)//注销
                            && !ActivityManager.getInstance().hasActivity(MainTabActivity.class)) {
                        login.openActivity(MainTabActivity.class);
                    }
                }
                // Every success path ends here, and any result set above is delivered to the
                // caller once the activity finishes.
                login.finish();
                login.overridePendingTransition(R.anim.right_in,
                        R.anim.right_out);
                break;
            case LoginManager.MSG_PARSE_ERROR://网络错误
                ProgressDialogHelper.getInstance().dismissDialog();
                login.showToast(login.getResources().getString(R.string.login_check_network));
                break;
            case LoginManager.MSG_LOGIN_FAILED://登录失败
                ProgressDialogHelper.getInstance().dismissDialog();
                login.showToast(login.getResources().getString(R.string.login_fail));
                break;
            case LoginManager.MSG_SERVER_ERROR://重新登录
                ProgressDialogHelper.getInstance().dismissDialog();
                login.showToast(login.getResources().getString(R.string.login_login_again));
                break;
            case LoginManager.MSG_NO_CREDENTIALS://输入为空
                ProgressDialogHelper.getInstance().dismissDialog();
                login.showToast(login.getResources().getString(R.string.login_write_null));
                break;
            case LoginManager.MSG_JSON_ERROR://用户名或密码错误
                ProgressDialogHelper.getInstance().dismissDialog();
                login.showToast(login.getResources().getString(R.string.login_password_or_user_worry));
                break;
            // Codes not listed are ignored, and the progress dialog stays visible.
            default:
                break;
        }

    }
}
