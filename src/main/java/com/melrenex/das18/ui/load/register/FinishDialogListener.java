/*
 * Closes SetPasswordActivity when the user confirms the exit dialog built in its showCancelDialog.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.utils.ExitConfirmDialog;

class FinishDialogListener implements ExitConfirmDialog.OkCallback {
    final SetPasswordActivity activity;

    FinishDialogListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.finish();
    }
}
