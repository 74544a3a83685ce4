/*
 * After the credits-question cancel dialog submits, sends the BaseFragment refresh-answer-list
 * broadcast and then finishes the reward chat activity.
 */
package com.melrenex.das18.ui.reward;

import android.content.Intent;

import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.popup.CreditsQuestionCancelDialog;

class FinishBroadcastCallback implements CreditsQuestionCancelDialog.SubmitCallback {
    final AskQuestionRewardActivity activity;

    FinishBroadcastCallback(AskQuestionRewardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSubmitted() {
        Intent i = new Intent(
                BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG);
        activity.sendBroadcast(i);
        activity.finish();
    }
}
