/*
 * Closes the registration screen once the user confirms in the exit dialog, with no custom
 * transition.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.utils.ExitConfirmDialog;

// 退出确认回调
class RegisterCloseListener implements ExitConfirmDialog.OkCallback {
    final RegisterActivity activity;
    
    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.finish();
    }
}
