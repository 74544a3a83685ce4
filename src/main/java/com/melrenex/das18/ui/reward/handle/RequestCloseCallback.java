/*
 * Handles the reply to asking to close a question chat in RewardActivity. A failure shows a
 * network toast. Status 201 sets the state to request_close, may hide the right button, and stores
 * 1002 in the exit-tip preference.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;

class RequestCloseCallback extends JsonResponseHandler {
    RequestCloseCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    @Override
    public void onResponse(int status, String result) {
        super.onResponse(status, result);
        if (status == 201) {
            activity.state = "request_close";
            // The right button is hidden only when isQuestionLoaded returns false.
            if (!activity.isQuestionLoaded()) {
                activity.rightButtonLayout.setVisibility(View.GONE);
            }
            // RewardMessageHandler resets this 1002 to -1 when the next message arrives.
            UserPrefs.saveInt(activity.getActivityContext(),
                    "name_room_zhike_exit_tip_" + activity.myUserId
                            + activity.questionId, 1002);
        }
    }

    final RewardActivity activity;
}
