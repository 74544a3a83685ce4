/*
 * Handles login results posted to BaseActivity's handler. On success it cancels and clears the
 * activity's dialog; a JSON error or missing credentials opens the Login screen.
 */
package com.melrenex.das18.ui;

import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;

class FragmentHandler extends Handler {
    FragmentHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    final BaseActivity activity;

    @Override
    public void handleMessage(Message msg) {
           switch (msg.what) {
           case LoginManager.MSG_LOGIN_OK:
               if(activity.dialog !=null){
                   activity.dialog.cancel();
                   // Nulling the field means a later success message finds no dialog and skips the
                   // cancel.
                   activity.dialog = null;
               }
               break;
           case LoginManager.MSG_JSON_ERROR:
           case LoginManager.MSG_NO_CREDENTIALS:
           	activity.openActivity(Login.class);
           	break;
           default:
               break;
           }
       };
}
