/*
 * Maps a question-menu choice to an activity action by roleType pair and item index. Types 0-3
 * have three items: the setting toggle, editing the content in EditChartContentActivity (request
 * code 1004, with senderAvatar as "message"), and the last menu action. Types 4-7 have only the
 * toggle and the last action. Types 0, 1, 4 and 5 switch the setting on, while 2, 3, 6 and 7
 * switch it off. Any other type or index does nothing; e.g. type 5 with index 1 calls
 * onLastMenuItemSelected.
 */
package com.melrenex.das18.ui.reward;

import android.content.Intent;

import com.melrenex.das18.ui.reward.handle.EditChartContentActivity;
import com.melrenex.das18.ui.reward.popup.QuestionMenuPopup;

class ChoiceClickListener implements QuestionMenuPopup.MenuSelectListener {

    final AskQuestionRewardActivity activity;

    ChoiceClickListener(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item, int index, int roleType) {
        switch (roleType) {
            case 0:
            case 1:

                if (index == 0) {
                    activity.switchSettingOn();
                } else if (index == 1) {
                    Intent editTopicIntent = new Intent(activity.
                            getActivityContext(), EditChartContentActivity.class);
                    editTopicIntent.putExtra("message", activity.senderAvatar);
                    activity.startActivityForResult(editTopicIntent,
                            1004);
                } else if (index == 2) {
                    activity.onLastMenuItemSelected();
                }

                break;
            case 2:
            case 3:

                if (index == 0) {
                    activity.switchSettingOff();
                } else if (index == 1) {
                    Intent editTopicIntent = new Intent(
                            activity.getActivityContext(), EditChartContentActivity.class);
                    editTopicIntent.putExtra("message", activity.senderAvatar);
                    activity.startActivityForResult(editTopicIntent,
                            1004);
                } else if (index == 2) {
                    activity.onLastMenuItemSelected();
                }

                break;
            case 4:
            case 5:

                if (index == 0) {
                    activity.switchSettingOn();
                } else if (index == 1) {
                    activity.onLastMenuItemSelected();
                }

                break;
            case 6:
            case 7:

                if (index == 0) {
                    activity.switchSettingOff();
                } else if (index == 1) {
                    activity.onLastMenuItemSelected();
                }

                break;
        }
    }

}
