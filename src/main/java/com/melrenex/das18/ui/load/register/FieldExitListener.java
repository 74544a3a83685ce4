/*
 * When the user confirms exit in the dialog, closes the field selection screen with the
 * right_in/right_out slide.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.ExitConfirmDialog;

// 退出确认回调
class FieldExitListener implements ExitConfirmDialog.OkCallback {
    final SelectFieldListActivity activity;
    
    FieldExitListener(SelectFieldListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.finish();
        // Called after finish so this animation replaces the default exit transition.
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
