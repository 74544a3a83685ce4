/*
 * Fills the reward chat activity from the question-detail response and sets up the screen from it.
 * Parsed fields are copied into the activity, and is_owner decides the viewer's role. The state
 * then picks either resolved handling or the close tip. After that come the top panel, an optional
 * timer, any existing rating and the first page of talks.
 */
package com.melrenex.das18.ui.reward;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RewardDetailCallback extends JsonResponseHandler {

    final AskQuestionRewardActivity activity;

    RewardDetailCallback(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // A null body skips everything, including the base handler and onNoCloseReceived.
        if (null != response) {
            try {
                JSONObject jObj = new JSONObject(response);
                JSONObject qObj = JsonUtils.getJSONObject(jObj, "question");
                // Direct qObj.getString and getInt calls throw JSONException for an absent key and
                // jump to the outer catch, skipping everything up to and including
                // loadTalksBefore.
                activity.senderAvatar = qObj.getString("description");
                activity.anonymous = qObj.getString("anonymous");
                activity.talkContent = qObj.getString("skill_name");
                activity.senderName = qObj.getString("created_at");
                activity.balance = JsonUtils.getString(qObj, "user_available_credits");
                activity.privacy = qObj.getString("privacy");
                activity.replyCount = qObj.getInt("reopen_count");

                JSONObject askerObj = qObj.getJSONObject("asker");
                activity.askerName = JsonUtils.getString(askerObj, "name");
                activity.questionDetail = JsonUtils.getJSONObject(qObj, "mentor");
                activity.lastTalkId = JsonUtils.getString(qObj, "skill_id");
                JSONObject typeObj = qObj.getJSONObject("asker");
                activity.talkType = typeObj.getString("server_id");
                activity.replyAnonymous = JsonUtils.getBoolean(qObj, "promotion");
                activity.talkTime = JsonUtils.getString(JsonUtils.getJSONObject(qObj,
                        "asker"), "thumb_avatar_url");

                activity.state = qObj.getString("state");
                activity.ratingCount = qObj.getInt("talks_count");

                // The mentor count gets the suffix "位", e.g. "3" becomes "3位".
                activity.zhikeName = qObj.getString("skill_mentor_count") + "位";

                // credits is set only when the key is present and non-null; otherwise it keeps its
                // earlier value.
                if(!qObj.isNull("credits")) {
                    activity.credits = qObj.getString("credits");
                }

                // Owners get role "1" and always see the menu button. Others get role "2" and have
                // the asker's thumbnail cached under "other_img" plus user and question id. They
                // see the menu only while the state is neither resolved nor request_close.
                if (jObj.getBoolean("is_owner")) {
                    activity.role = "1";
                    activity.rightButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.role = "2";
                    CacheManager.getInstance().putString("other_img" + activity.userInfo.getUserId()
                                    + activity.questionId,
                            qObj.getJSONObject("asker").getString("thumb_avatar_url"));
                    if (!activity.state.equals("resolved")) {
                        if (!activity.state.equals("request_close")) {
                            activity.rightButtonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Resolved or rejected questions switch to the resolved layout. The else branch is
                // reached only for request_close, which stores 1002 under the per-user,
                // per-question exit-tip key.
                if (activity.state.equals("resolved") || activity.state.equals("rejected")) {
                    activity.initResolvedState();
                } else if (activity.state.equals("resolved") || activity.state.equals("request_close")) {
                    if (activity.state.equals("request_close")) {
                        UserPrefs.saveInt(activity.getActivityContext(), "name_room_zhike_exit_tip_"
                                + activity.myUserId + activity.questionId, 1002);
                    }
                }

                // Any exception from here through the panel setup is only logged, so the rating
                // and talk loading below still run.
                try {
                    if (!qObj.isNull("period")) {
                        // The timer starts only for role "2" with a positive period, an unresolved
                        // state, at least one talk and a loaded question; e.g. period 600 calls
                        // onTimerReceived(600, null).
                        if (activity.role.equals("2") && qObj.getInt("period") > 0 && !activity.state.equals("resolved")
                                && activity.ratingCount > 0 && activity.isQuestionLoaded()) {
                            activity.onTimerReceived(qObj.getInt("period"), null);
                        }
                    }
                    // Turn the ISO timestamp into a plain local date-time string
                    activity.senderName = activity.senderName.replace("T", " ");
                    // Only the "+08:00" offset is stripped; any other offset stays in the string
                    // passed to formatRelativeTime.
                    activity.senderName = activity.senderName.replace("+08:00", "");
                    // A blank skill name falls back to the user's own skill name.
                    if (null == activity.talkContent || activity.talkContent.trim().equals("")) {
                        activity.talkContent = activity.userInfo.getSkillName();
                    }
                    if (jObj.getBoolean("is_owner")) {
                        activity.topPanel.show(activity.senderAvatar,
                                TimeUtils.formatRelativeTime(activity.senderName),
                                activity.talkContent, activity.talkTime, activity.talkType, "true");
                    } else {
                        String an = "true";
                        String uName = activity.askerName;
                        // For an anonymous question with a non-empty asker name, the panel shows a
                        // fixed anonymous label, passes "false" as the flag and uses asker_avatar
                        // in place of talkTime. An asker name of literally "null" shows as empty.
                        if (activity.anonymous.equals("true") && !activity.askerName.equals("")) {
                            uName = "匿名用户";
                            an = "false";
                            activity.talkTime = qObj.getString("asker_avatar");
                        } else if (activity.askerName.equals("null")) {
                            uName = "";
                        }
                        activity.topPanel.showWithQuestion(activity.senderAvatar, TimeUtils.formatRelativeTime(activity.senderName),
                                activity.talkContent, activity.talkTime, activity.talkType, an, uName);
                    }

                    // For the owner, once the question is loaded, the hint text puts the mentor's
                    // name between two string resources; an absent mentor throws into the logged
                    // catch.
                    if (activity.role.equals("1") && activity.isQuestionLoaded()) {
                        JSONObject detailEntity = qObj.getJSONObject("mentor");
                        if (detailEntity != null) {
                            activity.tempMsg.setText(activity.getResources().getString(R.string.reward_chat_send_zhike_head)
                                    + detailEntity.getString("name")
                                    + activity.getResources().getString(R.string.reward_chat_send_zhike_end));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // An existing rating is replayed with false as the last argument, while
                // RateCallback passes true after a fresh rating.
                if (!qObj.isNull("rate")) {

                    JSONObject obj = qObj.getJSONObject("rate");
                    activity.addRatingTalk(obj.getString("score"), obj.getString("content"), obj, false);
                    activity.addPaymentRecord(obj.getString("rater_payout"));
                }
                // Talk loading starts with "0" as the anchor id, and only after all the fields
                // above are set.
                activity.loadTalksBefore("0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // These run even when parsing failed, because they sit outside the try.
            super.onSuccess(response);
            activity.onNoCloseReceived();
        }
    }

    @Override
    public void onFailure(Throwable error, String errorResponse) {
        activity.topPanel.resetPosition();
        activity.initResolvedState();
        super.onFailure(error, errorResponse);
        activity.finish();
    }
}
