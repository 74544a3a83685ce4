/*
 * Touch handler on the chat reply list that tracks a vertical drag. On every event it also
 * collapses the input extras: the reward button background, the bottom panel, the gift dialog and
 * the keyboard.
 */
package com.melrenex.das18.ui.reward;

import android.view.MotionEvent;
import android.view.View;

import com.melrenex.das18.R;

class ReplyTouchListener implements View.OnTouchListener {

    final AskQuestionRewardActivity activity;

    ReplyTouchListener(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startX holds the press Y and startY holds the latest move Y; on release, a rise
                // of more than 30, e.g. from 400 to 350, resets the top panel.
                activity.startX = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (activity.startX - activity.startY > 30) {
                    activity.topPanel.resetPosition();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                activity.startY = event.getY();
                break;
        }
        if (activity.role != null && !activity.role.equals("2")) {
            activity.rewardButton.setBackgroundResource(R.drawable.reward_pree);
        }
        if (activity.bottomLayout != null && activity.bottomLayout.isShown()) {
            activity.bottomLayout.setVisibility(View.GONE);
        }
        if (null != activity.adapter) {
            activity.adapter.dismissGiftDialog();
        }
        activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }

}
