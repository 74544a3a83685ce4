/*
 * Calls QAnswerManagerActivity.deleteChecked, reached through ManagerClickListener, when the user
 * confirms the delete dialog that listener opened.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.utils.ExitConfirmDialog;

class ManagerDeleteConfirmListener implements
        ExitConfirmDialog.OkCallback {
    ManagerDeleteConfirmListener(ManagerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOk() {
        clickListener.activity.deleteChecked();
    }

    final ManagerClickListener clickListener;
}
