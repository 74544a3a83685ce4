/*
 * Receives the answer detail fetched after an over-chat-add broadcast in BaseFragment. Each
 * outcome calls the fragment's matching reward hook, then broadcasts a list-refresh action so
 * other registered receivers can reload: own answers send the question-list message, and other
 * answers send the answer-list message.
 */
package com.melrenex.das18.ui;

import android.content.Intent;

import com.melrenex.das18.ui.reward.handle.AnswerDetailFetcher;

import java.util.Map;

class ReceiverCallback implements AnswerDetailFetcher.AnswerDetailCallback {
    ReceiverCallback(BaseFragment baseFragment) {
        this.receiver = baseFragment;
    }

    final BaseFragment receiver;

    @Override
    public void onOwnAnswerLoaded(Map<String, String> rewardQuestionArgs) {
        receiver.onRewardQuestions(rewardQuestionArgs);
        Intent intent = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST_MSG);
        receiver.getHostActivity().sendBroadcast(intent);
    }

    @Override
    public void onOtherAnswerLoaded(Map<String, String> rewardAnswerArgs) {
        receiver.onRewardAnswers(rewardAnswerArgs);
        Intent intent = new Intent(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG);
        receiver.getHostActivity().sendBroadcast(intent);
    }
}
