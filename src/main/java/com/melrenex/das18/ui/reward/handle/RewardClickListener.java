/*
 * Opens the reward gift popup for one preset amount. Each click first closes any popup held in
 * dialog5, marks the reward button as pressed, and reads the saved answer text for the question
 * into extraText. It then builds a new RewardGifPopup whose result goes to GiftSendListener, which
 * reaches the activity through this listener.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.Gravity;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.reward.popup.RewardGifPopup;

/**
 * Reward gift click handler for XunFeiChatActivity.
 */
class RewardClickListener implements View.OnClickListener {

    final XunFeiChatActivity activity;
    private final int index;

    RewardClickListener(XunFeiChatActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog5 != null) {
            activity.dialog5.dismiss();
            activity.dialog5 = null;
        }
        activity.rewardButton.setBackgroundResource(R.drawable.reward_pree);

        activity.extraText = UserPrefs.getString(activity.getActivityContext(),
                UserPrefs.ANSWER_PREFIX + activity.questionId);
        // index is zero-based into giftMoney while the popup receives index + 1, so index 0 opens
        // choice 1 with the amount giftMoney[0].
        activity.dialog5 = new RewardGifPopup(
                activity.getActivityContext(), index + 1, false,
                activity.myUserId, activity.receiverId, activity.questionId,
                "" + activity.giftMoney[index]);

        activity.dialog5.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white_bg));
        activity.dialog5.getBackground().setAlpha(230);

        activity.dialog5.setListener(new GiftSendListener(this));
        activity.dialog5.showAtLocation(activity.backLayout, Gravity.TOP, 0, 0);
    }
}
