/*
 * Handles the reply to ending a question chat in RewardActivity. On status 201 it closes the panel
 * and clears the exit-tip preference. It then sets the state to resolved, caches an over-chat
 * marker, hides the input area, appends a marker row and shows the comment area. A failure shows a
 * network toast.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.cache.CacheManager;

class OverChatCallback extends JsonResponseHandler {
    OverChatCallback(RewardActivity activity) {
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
        // Any other status leaves the screen unchanged.
        if (status == 201) {
            activity.onPanelClosed();
            UserPrefs.saveInt(activity.getActivityContext(),
                    "name_room_zhike_exit_tip_" + activity.myUserId
                            + activity.questionId, -1);
            // The state is set before refreshState so that the refresh reflects the resolved
            // state.
            activity.state = "resolved";
            activity.refreshState();
            CacheManager.getInstance().putString(activity.questionId , "OVER_CHAT");
            activity.contentLayout.setVisibility(View.GONE);
            // A synthetic Order with name "8" and amount "OVER_CHAT" is added as the last message
            // item.
            Order order = new Order();
            order.setName("8");
            order.setAmount("OVER_CHAT");
            activity.messageList.add(order);
            activity.commentLayout.setVisibility(View.VISIBLE);
            // The adapter is notified after the list change so the added row is drawn.
            activity.adapter.notifyDataSetInvalidated();
        }
    }

    final RewardActivity activity;
}
