/*
 * Closes the forgot-password screen once the user confirms in the exit dialog, with no custom
 * animation.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.utils.ExitConfirmDialog;

// 退出确认回调
class ForgetPwdCloseListener implements ExitConfirmDialog.OkCallback {
    final ForgetPwdActivity activity;
    
    ForgetPwdCloseListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.finish();
    }
}
