/*
 * Stores the privacy value returned by the visibility request on the activity, so the next menu
 * and the next toggle use it.
 */
package com.melrenex.das18.ui.square.content;

import com.melrenex.das18.ui.reward.handle.QAnswerRequester;

class ToggleCallback implements QAnswerRequester.QAnswerRequestCallback {
    final SquareContentActivity activity;

    ToggleCallback(SquareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerSubmitted(String description, String privacy, String message, int status) {
        this.activity.privacy = privacy;
    }

    /**
     * Promotion results are ignored here.
     */
    @Override
    public void onPromotionSet(boolean clumpReward, String toWho, String tip) {
    }
}
