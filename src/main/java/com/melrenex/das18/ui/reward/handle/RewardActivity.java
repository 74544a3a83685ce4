/*
 * Runs the chat screen of a reward question on top of AskQuestionRewardActivity, keeping the
 * conversation as a list of Order objects whose name field selects the row kind. Local sends go
 * through onTalkAction. Push payloads arrive as JSON in onMessageReceived and are dispatched by
 * their "key", while talks fetched by id are turned into rows by handleTalkMessage and posted
 * through messageHandler. onReplyReceived maps the flags "1", "2" and "3" to the resolve,
 * request_close and cancel_close requests. Most branches also store a preview text in CacheManager
 * under questionId, and finish clears ACTIVITY_KEY and broadcasts a question-list refresh.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.jiguang.PushNotificationHelper;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.AskQuestionRewardActivity;
import com.melrenex.das18.ui.reward.adapter.RewardListAdapter;
import com.melrenex.das18.ui.reward.popup.CoinGifPopup;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;
import com.melrenex.das18.utils.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends AskQuestionRewardActivity {
    /**
     * Passed to the adapter and used by handleTalkMessage, which sends rows as what=1 messages, so
     * list updates are queued on the thread that created the handler.
     */
    protected Handler messageHandler = new RewardMessageHandler(this);

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The draft key joins the user and question ids: user "u1" and question "q9" give
        // "name_edit_text_u1q9". The cursor is then moved to the end of the restored text.
        String replyContent = UserPrefs.getString(getActivityContext(), "name_edit_text_"
                + myUserId
                + questionId);
        inputEdit.setText(replyContent);
        inputEdit.setSelection(inputEdit.getText().length());
        // Builds the adapter here only if the superclass did not already create one, and first
        // ensures messageList exists so the adapter never gets null.
        if (adapter == null) {
            if (messageList == null) {
                messageList = new ArrayList<Order>();
            }
            adapter = new RewardListAdapter(messageList,
                    this, messageHandler, questionId, myUserId, talkCursor, userInfo.getAvatarUrl(), role);

            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onTalkAction(String actionType, String status) {
        Order message1 = new Order();
        message1.setUnit(AppUtils.formatTimestamp(System.currentTimeMillis()));
        message1.setVersion(0);
        message1.setPrice(extraText);
        message1.setId(myUserId);
        message1.setAmount(actionType);
        message1.setNote(status);
        message1.setName("1");
        message1.setReference(questionId);
        message1.setSubject("0");
        message1.setQuantity(AppUtils.formatTimestamp(System.currentTimeMillis()));
        // When hasReplied() is true, the row is appended. When it is false, hasReplied() is called
        // again: chat_no_send_msg shows if it is still false, and reward_chat_not_create
        // otherwise.
        if (hasReplied()) {
            if (!hasReplied()) {
                showToast(getString(R.string.chat_no_send_msg));
            } else {
                messageList.add(message1);
                // 自动更新ListView
                scrollToBottom();
                adapter.notifyDataSetInvalidated();
                scrollToBottom();
                // questionId keys the last-message preview; the push handlers below overwrite the
                // same key with their own text or "OVER_CHAT".
                CacheManager.getInstance().putString(questionId,
                        message1.getAmount());
                inputEdit.setText("");
                shouldRelease = false;
                tempMsg.setVisibility(View.GONE);
            }
        } else {
            if (!hasReplied()) {
                showToast(getString(R.string.chat_no_send_msg));
            } else {
                showToast(getResources().getString(
                        R.string.reward_chat_not_create));
            }
        }
    }

    public void refreshState() {
        tempMsg.setVisibility(View.GONE);
        int replyEndTip = UserPrefs.getInt(getActivityContext(),
                "name_room_zhike_exit_tip_"
                        + myUserId
                        + questionId);
        // Any stored value other than 1002 turns the right label white when the question is not
        // loaded yet or a timer exists.
        if (replyEndTip != 1002 && (!isQuestionLoaded() || timer != null)) {
            rightLabel.setTextColor(getResources().getColor(R.color.white_bg));
        }

    }

    @Override
    public void onMessageReceived(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        // Only pushes for the open question are handled here; all others go to the broadcast
        // branch at the end.
        if (jsonObject.getString("question_id").equals(questionId)) {

            // A system notification appears only when the app is in the background, because the
            // chat itself shows the event.
            if (!PushNotificationHelper
                    .isAppForeground(getActivityContext())) {
                PushNotificationHelper.showNotification(
                        getActivityContext(), jsonObject);
            }
            if (jsonObject.getString("key").equals("request.close.question")) {
                state = "request_close";
                CacheManager.getInstance().putString(questionId,
                        jsonObject.getString("lastmessage"));
                onNoCloseReceived();
            } else if (jsonObject.getString("key").equals("resolve.question")) {
                // Checking state stops a repeated resolve push from adding a second finish row or
                // a second credits dialog.
                if (!state.equals("resolved")) {
                    onPanelClosed();
                    onNoCloseReceived();
                    CacheManager.getInstance().putString(questionId, "OVER_CHAT");
                    state = "resolved";
                    rightButtonLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    Order order = new Order();
                    order.setName("8");
                    order.setAmount("OVER_CHAT");
                    messageList.add(order);
                    adapter.notifyDataSetChanged();
                    // Only role "1" gets the credits dialog after the chat ends.
                    if (role != null && role.equals("1")) {
                        showCreditsDialog();
                    }
                }

            } else if (jsonObject.getString("key").equals("cancel.close.question")) {
                state = "pending";
                CacheManager.getInstance().putString(questionId,
                        jsonObject.getString("lastmessage"));
                rightButtonLayout.setVisibility(View.VISIBLE);
                onNoCloseReceived();
            } else if (jsonObject.getString("key").equals("rate.question")) {
                onPanelClosed();
                Order order = new Order();
                // Role "1" with a non-null rater_available_credits takes that value. Otherwise
                // receiver_available_credits is used if it is non-null, and if both are absent
                // credits2 keeps its old value.
                if (role != null && role.equals("1") && !jsonObject.isNull("rater_available_credits")) {
                    credits2 = jsonObject.getString("rater_available_credits");
                } else {
                    if (!jsonObject.isNull("receiver_available_credits")) {
                        credits2 = jsonObject.getString("receiver_available_credits");
                    }
                }
                if (!jsonObject.isNull("receiver_income")) {
                    refundAmount = jsonObject.getString("receiver_income");
                }
                order.setAmount(jsonObject.getString("lastmessage"));
                order.setCode(jsonObject.getString("score"));
                order.setReference(questionId);
                score = jsonObject.getString("score");
                // The row kind carries the role, so role "2" gives "6_2". The price field holds
                // the rater id.
                order.setName("6_" + role);
                order.setPrice(jsonObject.getString("rater_id"));
                messageList.add(order);
                addPaymentRecord("");
                scrollToBottom();
                adapter.notifyDataSetInvalidated();
                // The preview becomes the score heading, then the score, then the unit text.
                CacheManager.getInstance().putString(questionId,
                        getResources().getString(R.string.myreceiver_comment_score_head) + jsonObject.getString("score")
                                + getResources().getString(R.string.score));
            } else if (jsonObject.getString("key").equals("reject.question")) {
                // Unlike the resolve branch, this one also accepts a null state, and it runs only
                // once per rejection.
                if (state == null || !state.equals("rejected")) {
                    Order order = new Order();
                    CacheManager.getInstance().putString(questionId, "OVER_CHAT");
                    state = "rejected";
                    rightButtonLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    order.setName("11");
                    // The refund uses the inherited credits, and the balance is read with
                    // JsonUtils.getString from user_available_credits.
                    order.setAmount("问答已被拒绝\n返还+" + credits + "元     余额"
                            + JsonUtils.getString(jsonObject, "user_available_credits") + "元");
                    messageList.add(order);
                    adapter.notifyDataSetChanged();
                    tempMsg.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                }
            } else if (jsonObject.getString("key").equals("promotion.question")) {// 优惠
                Order order = new Order();
                // A true "promotion" announces a free session. A false one restates the original
                // price as credits per 25 minutes.
                if (jsonObject.getBoolean("promotion")) {
                    order.setAmount("智客已设置本次问答为免费");
                } else {
                    order.setAmount("智客已设置本次回答为原价\n(" + credits + "元/25分钟)");
                }
                order.setName("12");
                messageList.add(order);
                adapter.notifyDataSetChanged();
                tempMsg.setVisibility(View.GONE);
            } else if (jsonObject.getString("key").equals("anonymous.question")) {// 匿名
                // The flag handed to topPanel is the inverse of anonymous. The shown name is the
                // anonymous label, an empty string when askerName is the literal text "null", or
                // askerName otherwise. talkTime is overwritten with the asker's avatar, which the
                // adapter then uses.
                anonymous = "" + jsonObject.getBoolean("anonymous");
                String flag = "true";
                String name = askerName;
                talkTime = jsonObject.getString("asker_avatar");
                String message = "已取消问答匿名发布";
                if (anonymous.equals("true")) {
                    message = "已设置问答匿名发布";
                    name = "匿名用户";
                    flag = "false";
                } else if (askerName.equals("null")) {
                    name = "";
                }
                addSystemMessage(message);
                topPanel.showWithQuestion(senderAvatar, TimeUtils.formatRelativeTime(senderName), talkContent, talkTime,
                        talkType, flag, name);
                adapter.setAvatarUrl(talkTime);
                adapter.notifyDataSetInvalidated();
            } else {
                if (messageList == null) {
                    messageList = new ArrayList<Order>();
                }

                // If any row's createTime equals this talk_id, the push is dropped without a
                // request.
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).getCreateTime() != null
                            && messageList.get(i).getCreateTime()
                            .equals(jsonObject.getString("talk_id"))) {
                        return;
                    }
                }
                NetCache cache = new NetCache();
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                String loadParam = "private_token=" + userInfo.getToken();
                // Fetches the talk by id with a GET; RewardTalkCallback receives the reply.
                cache.sendGet(ApiUrls.talksUrl + "/" + jsonObject.getString("talk_id") + "?"
                                + loadParam,
                        params, new RewardTalkCallback(this));
            }

        } else {
            // Pushes for other questions are rebroadcast with the raw payload for question lists,
            // and are always notified whether or not the app is in the foreground.
            Intent intent = new Intent(
                    BaseFragment.ACTION_REFRESH_QUESTION_LIST);
            intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, str);
            sendBroadcast(intent);

            PushNotificationHelper.showNotification(getActivityContext(), jsonObject);
        }
    }

    /**
     * Only the talk types "message" and "gift" produce rows; for any other type the obtained
     * Message is never sent.
     */
    public void handleTalkMessage(JSONObject jsonObject) throws JSONException {
        Message msg = messageHandler
                .obtainMessage();
        if (jsonObject.getString("talk_type")
                .equals("message")) {
            Order part1 = new Order();
            msg.what = 1;
            // A received text becomes row kind "2" with createTime set from server_id. The
            // sender's avatar is cached under "other_img" plus the user and question ids, and the
            // sender id is kept in receiverId and saved as a preference.
            part1.setName("2");
            part1.setNote("message");
            part1.setVersion(RewardListAdapter.STATE_SENT);
            part1.setType(jsonObject.getString("sender_name"));
            part1.setReference(questionId);
            part1.setAmount(jsonObject.getString("content"));
            part1.setCreateTime(jsonObject.getString("server_id"));
            part1.setPrice(jsonObject.getString("sender_id"));
            part1.setUnit(AppUtils.formatTimestamp(System.currentTimeMillis()));
            CacheManager.getInstance().putString(
                    "other_img" + userInfo.getUserId() + questionId, jsonObject.getString("sender_avatar"));
            msg.obj = part1;
            msg.sendToTarget();
            receiverId = jsonObject.getString("sender_id");
            UserPrefs.saveString(getActivityContext(),
                    UserPrefs.ANSWER_ID_PREFIX + userInfo.getUserId()+ questionId,
                    jsonObject.getString("sender_id"));
        } else if (jsonObject.getString("talk_type")
                .equals("gift")) {
            Order part1 = new Order();
            msg.what = 1;
            part1.setNote("gift");
            part1.setName("2");
            part1.setVersion(RewardListAdapter.STATE_SENT);
            part1.setType(jsonObject.getString("sender_name"));
            part1.setReference(questionId);
            part1.setCreateTime(jsonObject.getString("server_id"));
            // parseInt normalizes the gift code, so "07" becomes "cofe_xdcg7"; a code that is not
            // numeric throws NumberFormatException.
            part1.setAmount(
                    "cofe_xdcg" + Integer.parseInt(jsonObject.getString("gift_code")));
            part1.setUnit(AppUtils.formatTimestamp(System.currentTimeMillis()));
            if (JsonUtils.hasValue(jsonObject, "sender_avatar")) {
                CacheManager.getInstance().putString(
                        "other_img" + userInfo.getUserId() + questionId,
                        JsonUtils.getString(jsonObject, "sender_avatar"));
            }
            msg.obj = part1;
            msg.sendToTarget();
            // A second row of kind "10" follows the gift row, showing the formatted income and
            // remaining balance with the "--ds--give_gifts" suffix. It is sent after the gift so
            // the two queue in that order.
            Message msg1 = messageHandler.obtainMessage();
            Order order = new Order();
            order.setCreateTime(jsonObject.getString("server_id"));
            order.setPrice(jsonObject.getString("sender_id"));
            receiverId = jsonObject.getString("sender_id");
            msg1.what = 1;
            String creditsLeft = jsonObject.getString("receiver_available_credits");
            order.setName("10");
            order.setAmount(getResources().getString(R.string.user_info_my_amount) + "+" +
                    AppUtils.formatDecimal(jsonObject.getString("receiver_income")) + getResources().getString(R.string.reward_gitfs_tip_rmb) +
                    formatMoney(creditsLeft) + getResources().getString(R.string.rmb)
                    + "--ds--" + "give_gifts");
            msg1.obj = order;
            msg1.sendToTarget();
            // 弹出礼物面板
            CoinGifPopup actionSheet = new CoinGifPopup(getActivityContext(), 0);
            actionSheet.setBackgroundDrawable(getResources().getDrawable(R.color.black));
            // An alpha of 200 out of 255 leaves the black backdrop mostly opaque behind the gift
            // animation at the top of the screen.
            actionSheet.getBackground().setAlpha(200);
            actionSheet.showAtLocation(backLayout, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void onReplyReceived(String flag) {
        String loadParam3 = "private_token=" + userInfo.getToken();
        // Each flag posts to its own endpoint with the token in the query and empty form params; a
        // flag other than "1", "2" or "3" sends nothing.
        if (flag.equals("1")) {
            NetCache cache = new NetCache();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            cache.postRequest(ApiUrls.questionFollowUrl + questionId
                            + "/resolve?"
                            + loadParam3, params,
                    new OverChatCallback(this));
        } else if (flag.equals("2")) {
            NetCache cache = new NetCache();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            cache.postRequest(
                    ApiUrls.questionVotesUrl + questionId
                            + "/request_close?"
                            + loadParam3, params,
                    new RequestCloseCallback(this));
        } else if (flag.equals("3")) {
            // 拒绝结束
            NetCache cache = new NetCache();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            cache.postRequest(ApiUrls.questionVotesUrl + questionId
                            + "/cancel_close?"
                            + loadParam3, params,
                    new DisagreeEndCallback(this));
        }
    }
    
    @Override
    protected void onBeforeBack() {
        super.onBeforeBack();
    }

    @Override
    public void finish() {
        // Resets ACTIVITY_KEY to 0 and broadcasts a list refresh before the superclass finishes,
        // so screens listening for ACTION_REFRESH_QUESTION_LIST update.
        UserPrefs.saveInt(getApplicationContext(), UserPrefs.ACTIVITY_KEY,
                0);
        Intent le = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
        sendBroadcast(le);
        super.finish();
    }

    
    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
    }
    
	@Override
	protected void onExitCleanup() {
		// autoScroll is set to true before the superclass cleanup runs.
		autoScroll = true;
		super.onExitCleanup();
	}
	
    @Override
    protected void onRefreshReceived(Intent dataIntent){
    	super.onRefreshReceived(dataIntent);
    }


}
