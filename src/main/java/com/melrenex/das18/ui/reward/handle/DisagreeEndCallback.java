/*
 * Handles the server reply to disagreeing with ending a question chat in RewardActivity. A network
 * failure shows a toast. A 201 status resets the per-user, per-question exit-tip preference, sets
 * the state to pending and refreshes the state display.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.cache.CacheManager;

class DisagreeEndCallback extends JsonResponseHandler {
    DisagreeEndCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(
                R.string.network_faild));
    }

    @Override
    public void onResponse(int status, String result) {
        super.onResponse(status, result);
        // Any other status changes nothing beyond the superclass handling.
        if (status == 201) {
            // The key joins a fixed prefix, myUserId and questionId with no separator. Saving -1
            // replaces the 1002 stored by RequestCloseCallback.
            UserPrefs.saveInt(activity.getActivityContext(),
                    "name_room_zhike_exit_tip_" + activity.myUserId
                            + activity.questionId, -1);
            activity.rightText.setTextColor(activity.getResources()
                    .getColor(R.color.white_bg));
            activity.state = "pending";
            // Caches a fixed marker under the question id, the same cache key that
            // RewardMessageHandler and OverChatCallback write.
            CacheManager.getInstance().putString(activity.questionId , "不同意结束");
            activity.refreshState();
        }
    }

    final RewardActivity activity;
}
