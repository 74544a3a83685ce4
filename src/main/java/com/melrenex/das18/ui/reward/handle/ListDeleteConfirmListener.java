/*
 * Calls the activity's deleteChecked once the user confirms the delete dialog that
 * ListActionHandler opened.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.utils.ExitConfirmDialog;

class ListDeleteConfirmListener implements
        ExitConfirmDialog.OkCallback {
    ListDeleteConfirmListener(ListActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onOk() {
        handler.activity.deleteChecked();
    }

    final ListActionHandler handler;
}
