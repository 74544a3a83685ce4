/*
 * OK handler for the low-system-version tip; confirming closes the app through
 * ActivityManager.exitApp.
 */
package com.melrenex.das18;

import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.utils.ExitConfirmDialog;

class RestartDialogCallback implements ExitConfirmDialog.OkCallback {
    final BaseFragmentActivity _act;

    RestartDialogCallback(BaseFragmentActivity act) {
        this._act = act;
    }

    @Override
    public void onConfirm() {
        ActivityManager.getInstance().exitApp(_act.getHostActivity());
    }
}
