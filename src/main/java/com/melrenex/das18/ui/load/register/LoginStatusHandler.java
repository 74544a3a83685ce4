/*
 * Turns LoginManager result messages into UI on the field-selection screen. Each failure code
 * dismisses the progress dialog and shows its own string resource. MSG_ALIAS_SET dismisses the
 * dialog, opens MainTabActivity with novice_task set to true, and closes this screen with a slide.
 * Messages with any other what value are ignored, so the progress dialog stays up for them.
 */
package com.melrenex.das18.ui.load.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;

// 处理登录结果消息
class LoginStatusHandler extends Handler {
    
    final SelectFieldListActivity activity;
    
    LoginStatusHandler(SelectFieldListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each failure case dismisses the progress dialog first and leaves the user on this
            // screen, so they can try again.
            case LoginManager.MSG_LOGIN_FAILED:
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.login_fail));
                break;
            case LoginManager.MSG_PARSE_ERROR:
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.login_check_network));
                break;
            case LoginManager.MSG_SERVER_ERROR:// 提示下次点击
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.login_login_again));
                break;
            // The user gets the same toast for both causes and cannot tell from it which one
            // applied.
            case LoginManager.MSG_JSON_ERROR:// 密码不对 或者 用户名不存在
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.login_password_or_user_worry));
                break;
            case LoginManager.MSG_NO_CREDENTIALS:
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.login_write_null));
                break;

            // This is the only case that leaves the screen.
            case LoginManager.MSG_ALIAS_SET:
                // 登录成功，进入主界面
                ProgressDialogHelper.getInstance().dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("novice_task", true);
                activity.openActivityWithIntent(MainTabActivity.class, intent);

                // 动画弹出
                activity.finish();
                // Called after finish so the slide replaces the default transition.
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }
}
