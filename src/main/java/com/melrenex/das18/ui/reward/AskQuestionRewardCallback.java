/*
 * Routes a choice from the question menu popup to the reward activity, using the popup's type code
 * to decide what each row position does.
 */
package com.melrenex.das18.ui.reward;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.popup.QuestionMenuPopup;

class AskQuestionRewardCallback implements QuestionMenuPopup.MenuSelectListener {
  final AskQuestionRewardActivity activity;

  AskQuestionRewardCallback(final AskQuestionRewardActivity activity) {
    this.activity = activity;
  }

  // 菜单回调接口
  @Override
  public void onItemSelected(String menuName, int pos, int type) {
    // Type 100 treats any row as the close request; 101 and 102 map row 0 to the anonymous toggle
    // and row 1 to rating; 103 to 106 map row 1 to the close request, so type 104 with pos 1 calls
    // onDialogChoice with choice 1. Other types and rows do nothing.
    switch (type) {
      case 100:
        activity.onDialogChoice(activity.getString(R.string.reward_msg_ask_close_zhike_tip), 1);
        break;
      case 101:
      case 102:
        if (pos == 0) {
          activity.toggleAnonymous();
        } else if (pos == 1) {
          activity.showRatingDialog();
        }
        break;

      case 103:
      case 104:
      case 105:
      case 106:
        if (pos == 0) {
          activity.toggleAnonymous();
        } else if (pos == 1) {
          activity.onDialogChoice(activity.getString(R.string.reward_msg_ask_close_zhike_tip), 1);
        }
        break;
    }

  }
}
