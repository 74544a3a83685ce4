package com.melrenex.das18.ui;

import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.ui.load.login.Login;

class FragmentHandler extends Handler {
    FragmentHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    final BaseActivity activity;

    @Override
    public void handleMessage(Message msg) {
           switch (msg.what) {
           case 201:
               if(activity.dialog !=null){
                   activity.dialog.cancel();
                   activity.dialog = null;
               }
               break;
           case 205:
           case 206:
           	activity.openActivity(Login.class);
           	break;
           default:
               break;
           }
       };
}
