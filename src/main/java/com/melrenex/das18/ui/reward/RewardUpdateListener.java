/*
 * Applies answer-setting changes from QAnswerRequester to the reward chat and posts a system
 * message for each one. A submitted answer overwrites anonymous, privacy and senderAvatar and
 * redraws the top panel in owner form. A promotion change sets replyAnonymous.
 */
package com.melrenex.das18.ui.reward;

import com.melrenex.das18.ui.reward.handle.QAnswerRequester;
import com.melrenex.das18.utils.TimeUtils;

class RewardUpdateListener implements QAnswerRequester.QAnswerRequestCallback {
    final AskQuestionRewardActivity activity;

    RewardUpdateListener(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerSubmitted(String challengeAnswer, String answer,
                                  String isFinish, int type) {
        activity.anonymous = challengeAnswer;
        activity.privacy = answer;
        activity.senderAvatar = isFinish;
        activity.topPanel.show(activity.senderAvatar, TimeUtils.formatRelativeTime(activity.senderName),
                activity.talkContent, activity.talkTime, activity.talkType, "true");

        // Type 0 reports the anonymous setting only while the question is not loaded. Type 1
        // reports the privacy setting, where "false" gives the made-public message and any other
        // value the cancelled one.
        if (activity.anonymous != null && !activity.isQuestionLoaded() && type == 0) {
            String mss = "已取消问答匿名发布";
            if (activity.anonymous.equals("true")) {
                mss = "已设置问答匿名发布";
            }
            activity.addSystemMessage(mss);
        } else if (type == 1) {
            if (activity.privacy != null) {
                String mss = "已取消问答公开发布";
                if (activity.privacy.equals("false")) {
                    mss = "已设置问答公开发布";
                }
                activity.addSystemMessage(mss);
            }
        }
    }

    @Override
    public void onPromotionSet(boolean promotion, String questionId,
                               String answerId) {
        activity.replyAnonymous = promotion;

        String mss = "已设置本次回答为免费";
        // Without promotion the message shows the price from credits, e.g. "20" gives
        // "(20元/25分钟)"; with promotion it shows the free message.
        if (!activity.replyAnonymous) {
            mss = "已设置本次回答为原价\n(" + activity.credits + "元/25分钟)";
        }
        activity.addSystemMessage(mss);

    }
}
