/*
 * Response handler for an answer request in the reward chat: a failure shows the network-failure
 * toast after the base handler runs, and success only defers to the base handler.
 */
package com.melrenex.das18.ui.reward;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

class AnswerErrorCallback extends JsonResponseHandler {

    final AskQuestionRewardActivity activity;

    AnswerErrorCallback(AskQuestionRewardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
    }
}
