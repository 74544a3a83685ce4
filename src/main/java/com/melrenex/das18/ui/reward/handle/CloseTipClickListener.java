/*
 * Handles a tap on the answer close tip by passing the close-tip string to onDialogChoice with
 * choice code 2, then calling onNoCloseReceived on the same chat activity.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.View;

import com.melrenex.das18.R;

/** Handles tap on the answer close tip in XunFeiChatActivity. */
class CloseTipClickListener implements View.OnClickListener {

    final XunFeiChatActivity activity;

    CloseTipClickListener(XunFeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDialogChoice(activity.getString(R.string.reward_msg_answer_close_tip), 2);
        activity.onNoCloseReceived();
    }
}
