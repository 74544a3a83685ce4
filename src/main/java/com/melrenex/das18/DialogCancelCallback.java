/*
 * Cancel callback for the confirm dialog; it keeps the activity and dialog type, but onCancel
 * performs no action for any type.
 */
package com.melrenex.das18;

import com.melrenex.das18.utils.ExitConfirmDialog;

class DialogCancelCallback implements ExitConfirmDialog.CancelCallback {

    final BaseFragmentActivity _act;

    private final int mode;

    DialogCancelCallback(BaseFragmentActivity act, int type) {
        this._act = act;
        this.mode = type;
    }

    @Override
    public void onCancel() {
    }
}
