/*
 * Handles OK on the confirm dialog. Type 0 clears the saved password, exits through
 * ActivityManager, then opens Login with an exit extra using the activity as context. Any other
 * type logs in again with saved credentials, reporting to the activity handler, which opens Login
 * on credential or JSON errors.
 */
package com.melrenex.das18;

import android.content.Intent;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.ExitConfirmDialog;

class ExitDialogCallback implements ExitConfirmDialog.OkCallback {

    final BaseFragmentActivity _act;

    private final int mode;

    ExitDialogCallback(BaseFragmentActivity act, int type) {
        this._act = act;
        this.mode = type;
    }

    @Override
    public void onConfirm() {
        if(mode == 0) {
            UserPrefs.saveString(_act.getHostActivity(), UserPrefs.PASSWORD_KEY, null);
            ActivityManager.getInstance().exitApp(_act.getHostActivity());
            Intent intent2 = new Intent();
            intent2.putExtra("exit","exit");
            _act.navigateWithIntent(Login.class, intent2);
        } else {
            LoginManager.getInstance(_act.getHostActivity()).loginWithSavedCredentials(_act.handler, true);
        }
    }
}
