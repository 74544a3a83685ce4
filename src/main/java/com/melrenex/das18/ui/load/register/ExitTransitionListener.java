/*
 * Closes the user-info registration screen with a slide animation when the exit confirmation
 * dialog reports a cancel.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.ExitConfirmDialog;

// 退出动画回调
class ExitTransitionListener implements ExitConfirmDialog.CancelCallback {
    final RegisterUserInfoActivity activity;
    
    ExitTransitionListener(RegisterUserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        // finish comes first so that the right_in/right_out transition set on the next line
        // applies to this closing.
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
