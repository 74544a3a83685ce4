/*
 * Receives the result from the reward popup. When the gift came from the backpack and messageList
 * exists, it refreshes the cached user info and sends a gift talk action. It then appends a local
 * Order that describes the amounts, closes the popup held in dialog5, and shows a coin animation
 * popup. Any other outcome shows the send-failure toast.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.Gravity;

import com.melrenex.das18.R;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.reward.popup.CoinGifPopup;
import com.melrenex.das18.ui.reward.popup.RewardGifPopup;
import com.melrenex.das18.utils.AppUtils;

/** Handles the reward sent callback from RewardGifPopup. */
class GiftSendListener implements RewardGifPopup.OnRewardSentListener {

    final RewardClickListener clickListener;

    GiftSendListener(RewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRewardSent(int position, String coins, boolean backpack, String diamonds) {
        if (backpack) {
            if (clickListener.activity.messageList != null) {
                clickListener.activity.userInfo = UserPrefs.getUserInfo(
                        clickListener.activity.getActivityContext(), UserPrefs.USER_INFO_KEY);

                // The action text is the resource prefix plus the position, so position 3 gives
                // "cofe_xdcg3", which is one of the names in EmojiHelper.resourceNames.
                clickListener.activity.onTalkAction(EmojiHelper.resourcePrefix + position, "gift");

                Order order = new Order();
                // The amount text packs the formatted coins and diamonds with their labels,
                // followed by the "--ds--" separator and the "give_gifts" marker.
                order.setAmount(clickListener.activity.getResources()
                        .getString(R.string.user_info_my_amount)
                        + "-" + AppUtils.formatDecimal(coins)
                        + clickListener.activity.getResources().getString(R.string.reward_gitfs_tip_rmb)
                        + AppUtils.formatDecimal(diamonds) + clickListener.activity.getResources().getString(R.string.rmb)
                        + "--ds--" + "give_gifts");
                order.setName("10");

                clickListener.activity.messageList.add(order);
                // Invalidating the data set makes the list rebuild from messageList, which now
                // holds the new row.
                clickListener.activity.adapter.notifyDataSetInvalidated();

                // dialog5 is cleared so that RewardClickListener builds a fresh popup on the next
                // click.
                if (clickListener.activity.dialog5 != null && clickListener.activity.dialog5.isShowing()) {
                    clickListener.activity.dialog5.dismiss();
                    clickListener.activity.dialog5 = null;
                }

                CoinGifPopup coinDialog = new CoinGifPopup(clickListener.activity.getActivityContext(), 0);
                coinDialog.setBackgroundDrawable(clickListener.activity.getResources().getDrawable(R.color.black));
                coinDialog.getBackground().setAlpha(200);
                try {
                    // The coin popup is not shown on a finishing activity, and any exception from
                    // showing it is swallowed so it does not propagate out of the callback.
                    if (!clickListener.activity.getActivityContext().isFinishing()) {
                        coinDialog.showAtLocation(clickListener.activity.backLayout, Gravity.TOP, 0, 0);
                    }
                } catch (Exception e) {
                }
            } else {
                clickListener.activity.showToast(clickListener.activity.getResources().getString(R.string.reward_msg_send_fail));
            }
        } else {
            clickListener.activity.showToast(clickListener.activity.getResources().getString(R.string.reward_msg_send_fail));
        }
    }
}
