/*
 * A Handler that adds incoming chat messages to RewardActivity; each one arrives as what 1
 * carrying an Order. It appends the order, redraws the list, scrolls down and caches the order's
 * amount under the question id. It then hides the temporary message view and resets a pending 1002
 * exit-tip value to -1.
 */
package com.melrenex.das18.ui.reward.handle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.utils.cache.CacheManager;

class RewardMessageHandler extends Handler {
    RewardMessageHandler(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            // msg.obj must be an Order; any other type throws ClassCastException.
            Order order = (Order) msg.obj;
            activity.messageList.add(order);
            activity.adapter.notifyDataSetInvalidated();
            if (activity.messageList != null) {
                activity.scrollToBottom();
            }
            order.getAmount();
            // Only the latest amount per question is kept, so this overwrites markers written by
            // the close callbacks.
            CacheManager.getInstance().putString(activity.questionId , order.getAmount());
            activity.shouldRelease = false;
            activity.tempMsg.setVisibility(View.GONE);
            // Only a 1002 stored by RequestCloseCallback is cleared here; other values stay.
            if (UserPrefs.getInt(
                    activity.getActivityContext(),
                    "name_room_zhike_exit_tip_" + activity.myUserId
                            + activity.questionId) == 1002) {
                UserPrefs.saveInt(
                        activity.getActivityContext(),
                        "name_room_zhike_exit_tip_" + activity.myUserId
                                + activity.questionId, -1);
            }
            // The right text turns white_bg when the question is not loaded or a timer exists.
            if (!activity.isQuestionLoaded()
                    || activity.timer != null) {
                activity.rightText.setTextColor(activity.getResources()
                        .getColor(R.color.white_bg));
            }
        }
    }

    final RewardActivity activity;
}
