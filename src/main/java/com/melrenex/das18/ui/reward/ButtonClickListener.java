/*
 * Single click handler for the reward chat screen that branches on which of the activity's views
 * was clicked: send, input, reward, right menu, comment or back. It reads and writes the
 * activity's fields directly. The role string picks the branch: "1" and "2" get different menus,
 * and "2" opens an answer screen from the reward button instead of the bottom panel.
 */
package com.melrenex.das18.ui.reward;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.handle.QAnswerActivity;
import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;

class ButtonClickListener implements View.OnClickListener {

    final AskQuestionRewardActivity activity;

    ButtonClickListener(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every click except the right menu button first returns the top panel to its rest
        // position.
        if (view != activity.rightButtonLayout) {
            if (activity.topPanel != null) {
                activity.topPanel.resetPosition();
            }
        }

        if (view == activity.sendButton) {

            // Only non-empty input is sent, tagged as a "message" talk; empty input does nothing.
            if (activity.inputEdit.getText().toString() != null
                    && activity.inputEdit.getText().toString().length() > 0) {
                activity.onTalkAction(activity.inputEdit.getText().toString(), "message");
            }

        } else if (view == activity.inputEdit) {
            activity.adjustInputHeight();

            if (null != activity.messageList) {
                activity.scrollToBottom();
            }
            if (activity.bottomLayout.isShown()) {
                activity.bottomLayout.setVisibility(View.GONE);
            }
            // Roles other than "2" get the reward button's normal background back, because the
            // bottom panel has just been hidden.
            if (activity.role != null && !activity.role.equals("2")) {
                activity.rewardButton.setBackgroundResource(R.drawable.reward_pree);
            }
        } else if (view == activity.rewardButton) {

            // Role "2" opens QAnswerActivity with request code 1002; other roles toggle the bottom
            // panel.
            if (activity.role != null && activity.role.equals("2")) {
                Intent t = new Intent(activity.getActivityContext(), QAnswerActivity.class);
                t.putExtra("qa", true);
                t.putExtra("chart", false);
                activity.startActivityForResult(t, 1002);
                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                if (activity.bottomLayout.isShown()) {
                    activity.toggleKeyboard();
                    activity.bottomLayout.setVisibility(View.GONE);
                    activity.rewardButton.setBackgroundResource(R.drawable.reward_pree);
                } else {
                    // The panel is shown by DelayedShowRunnable 50 ms after the keyboard is
                    // hidden, not in the same step.
                    activity.hideKeyboard();
                    activity.rewardButton.postDelayed(new DelayedShowRunnable(this), 50);
                }
            }
        } else if (view == activity.rightButtonLayout) {
            // Any open popup is dismissed and dropped before a menu for role "1" or "2" is built;
            // other roles get no menu.
            if (activity.popupMenu != null) {
                activity.popupMenu.dismiss();
                activity.popupMenu = null;
            }
            if (activity.role != null && activity.role.equals("1")) {
                activity.showAskMenu();
            } else if (activity.role != null && activity.role.equals("2")) {
                activity.showAnswerMenu();
            }
        } else if (view == activity.commentLayout) {
            // Reads the last message, so messageList must be non-empty. When that message's name
            // is "6_" plus the role, e.g. "6_1" for role "1", the question is reopened in
            // AskQuestionActivity; otherwise the credits dialog is shown.
            if (activity.messageList.get(activity.messageList.size() - 1).getName().equals("6_" + activity.role)) {
                Intent t = new Intent();
                t.putExtra("question_credits", "question_credits");
                t.putExtra("message", activity.senderAvatar);
                t.putExtra("reopen", true);
                t.putExtra("anonymous", activity.anonymous);
                t.putExtra("skill_id", activity.lastTalkId);
                t.putExtra("skill_name", activity.talkContent);
                t.putExtra("question_id", activity.questionId);
                activity.openActivityWithIntent(AskQuestionActivity.class, t);
            } else {
                activity.showCreditsDialog();
            }
        } else if (view == activity.backLayout) {
            // Clearing shouldRelease ends CountdownRunnable's loop before cleanup and finish.
            activity.shouldRelease = false;
            activity.onExitCleanup();
            activity.finish();
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }


}
