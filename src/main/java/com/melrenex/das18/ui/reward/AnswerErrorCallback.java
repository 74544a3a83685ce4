package com.melrenex.das18.ui.reward;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

class AnswerErrorCallback extends JsonResponseHandler {

    final AskQuestionRewardActivity activity;

    AnswerErrorCallback(AskQuestionRewardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable arg0, String arg1) {
        super.onFailure(arg0, arg1);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    @Override
    public void onSuccess(String arg0) {
        super.onSuccess(arg0);
    }
}
