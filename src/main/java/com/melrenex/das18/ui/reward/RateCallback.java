/*
 * After the score dialog reports a successful rating, adds the rating talk and a payment record
 * from the "rate" object, then scrolls to the bottom.
 */
package com.melrenex.das18.ui.reward;

import com.melrenex.das18.utils.ScoreDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RateCallback implements ScoreDialogHelper.RateCallback {

    final AskQuestionRewardActivity activity;

    RateCallback(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRateSuccess(String rateString, String comment, JSONObject turnObj) {
        // Separate try blocks mean the payment record is still tried if the rating talk fails, and
        // the scroll always runs.
        try {
            activity.addRatingTalk(rateString, comment, turnObj.getJSONObject("rate"), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            activity.addPaymentRecord(turnObj.getJSONObject("rate").getString("rater_payout"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.scrollToBottom();
    }
}
