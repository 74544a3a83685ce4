/*
 * On tap, stores -1 under a preference key made of a fixed prefix, myUserId and questionId. It
 * then recolours rightLabel to the white colour and calls onNoCloseReceived on the chat activity.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;

/** Handles tap on the exit tip in XunFeiChatActivity. */
class ExitTipClickListener implements View.OnClickListener {

    final XunFeiChatActivity activity;

    ExitTipClickListener(XunFeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.saveInt(activity.getActivityContext(),
                "name_room_zhike_exit_tip_" + activity.myUserId + activity.questionId, -1);
        activity.rightLabel.setTextColor(activity.getResources().getColor(R.color.white_bg));
        activity.onNoCloseReceived();
    }
}
