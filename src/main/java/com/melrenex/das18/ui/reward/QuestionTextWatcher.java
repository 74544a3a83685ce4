/*
 * Watches the reward chat input. Every change resets the top panel, hides the bottom panel, saves
 * the text as a draft and switches the send button between its filled and empty looks.
 */
package com.melrenex.das18.ui.reward;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;

class QuestionTextWatcher implements TextWatcher {

    final AskQuestionRewardActivity activity;

    QuestionTextWatcher(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
                              int count) {
        activity.topPanel.resetPosition();
        if (activity.bottomLayout.isShown()) {
            activity.bottomLayout.setVisibility(View.GONE);
        }
        // The draft key joins myUserId and questionId, e.g. "12" and "34" give
        // "name_edit_text_1234", so each question keeps its own draft.
        UserPrefs.saveString(activity.getActivityContext(),
                "name_edit_text_" + activity.myUserId + activity.questionId,
                sequence.toString());
        if (sequence.length() > 0) {

            activity.sendButton.setBackgroundResource(R.drawable.send_pree);

            // A receiverId that is null or shorter than 10 characters is reloaded from the stored
            // answer id for this user and question.
            if (activity.receiverId == null || activity.receiverId.length() < 10) {
                activity.receiverId = UserPrefs.getString(activity.getActivityContext(),
                        UserPrefs.ANSWER_ID_PREFIX + activity.userInfo.getUserId() + activity.questionId);
            }
            if (sequence.length() >= 1) {
                // autoScroll is cleared first, so onDataLoaded runs only once, on the first
                // non-empty text.
                if (activity.autoScroll) {
                    activity.autoScroll = false;
                    activity.onDataLoaded();
                }
            }
        } else {
            // Cleared input brings back the plain send background and runs the activity's exit
            // cleanup.
            activity.sendButton.setBackgroundResource(R.drawable.pree);
            activity.onExitCleanup();
        }
        activity.adjustInputHeight();
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
                                  int after) {
        if (activity.bottomLayout.isShown()) {
            activity.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.bottomLayout.isShown()) {
            activity.bottomLayout.setVisibility(View.GONE);
        }
    }

}
