package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.utils.ExitConfirmDialog;

/**
 * Updates the state to "3" when the role is "1" and the callback was created for type 2.
 */
class PendingSendRetry implements ExitConfirmDialog.CancelCallback {

    final XunFeiChatActivity activity;
    private final int type;

    PendingSendRetry(XunFeiChatActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCancel() {
        if (activity.role.equals("1") && type == 2) {
            try {
                activity.onReplyReceived("3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
