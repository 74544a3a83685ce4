/*
 * Receives the JPush result of an alias registration started by AliasBinder. It reopens the login
 * guard, closes the progress dialog and reports to the owner's handler. For result code 6002 it
 * schedules a new attempt one minute later.
 */
package com.melrenex.das18.ui.load.login;

import cn.jpush.android.api.TagAliasCallback;

import com.melrenex.das18.utils.ProgressDialogHelper;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
        final LoginManager owner;
        AliasCallback(LoginManager instance){
            this.owner = instance;
        }

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // This closes the progress dialog that bindPushAlias opened before it posted
            // AliasBinder.
            LoginManager.loginState = -1;
            ProgressDialogHelper.getInstance().dismissDialog();
            owner.handler.sendEmptyMessage(LoginManager.MSG_ALIAS_SET);

            // MSG_ALIAS_SET and then MSG_LOGIN_OK are sent for every result code, because they
            // come before the switch.
            owner.handler.sendEmptyMessage(LoginManager.MSG_LOGIN_OK);
            switch (code) {
                case 0:

                    break;

                case 6002:
                    // alias setting timed out, retry later
                    owner.handler.postDelayed(new AliasRetryTask(this), 60000);
                    break;

                default:
                    String logsf = "Failed with errorCode = " + code;
            }

        }

    }
