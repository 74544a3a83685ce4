/*
 * Cancel callback for an ExitConfirmDialog: type 0 opens Login and then exits the app, while any
 * other type does nothing on cancel.
 */
package com.melrenex.das18.ui;

import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.utils.ExitConfirmDialog;

class LoginCallback implements ExitConfirmDialog.CancelCallback {
    LoginCallback(BaseActivity baseActivity, int type) {
        this.activity = baseActivity;
        this.type = type;
    }

    final BaseActivity activity;
    private final int type;

    @Override
    public void onCancelled() {
        if (type == 0) {
            activity.openActivity(Login.class);
            activity.exitApp();
        }

    }
}
