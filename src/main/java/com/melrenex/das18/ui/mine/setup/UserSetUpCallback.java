/*
 * Confirmation callback for a settings dialog: when the user confirms, session data is cleared
 * through AppUtils with the activity's context; a cancel does nothing.
 */
package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ShareDialogs;

class UserSetUpCallback implements ShareDialogs.ConfirmCallback {

    final UserSetUpActivity activity;

    UserSetUpCallback(UserSetUpActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirm) {
        if(confirm){
            AppUtils.clearSessionData(activity.getActivityContext());
        }
    }
}
