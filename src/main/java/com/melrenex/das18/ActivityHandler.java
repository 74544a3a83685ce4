/*
 * Handles messages for the activity's shared handler, which is passed to the update check and
 * login calls. Message 1 clears the saved update-version string, a LoginManager JSON error or
 * missing credentials opens the login screen, and anything else is ignored.
 */
package com.melrenex.das18;

import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;

class ActivityHandler extends Handler {

    final BaseFragmentActivity _act;

    ActivityHandler(BaseFragmentActivity act) {
        super();
        _act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                UserPrefs.saveString(_act.getHostActivity(), "name_app_version_update", null);
                break;
            case LoginManager.MSG_JSON_ERROR:
            case LoginManager.MSG_NO_CREDENTIALS:
                _act.navigateTo(Login.class);
                break;
            default:
                break;
        }
    }
}
