/*
 * Handles taps on the question detail screen. The re-ask bar opens the ask-question screen,
 * prefilled from the question the activity has loaded. The settings button opens or closes the
 * visibility popup.
 */
package com.melrenex.das18.ui.square.content;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;

class ClickListener implements View.OnClickListener {
    final SquareContentActivity activity;

    ClickListener(SquareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == this.activity.againQuestionLayout) {
            Intent intent = new Intent();
            intent.putExtra("question_credits", "question_credits");
            intent.putExtra("message", this.activity.description);
            intent.putExtra("reopen", true);
            intent.putExtra("anonymous", this.activity.anonymous);
            intent.putExtra("skill_id", this.activity.skillId);
            intent.putExtra("skill_name", this.activity.skillName);
            // The room id is sent as the question id, so the reopened question targets the same
            // room.
            intent.putExtra("question_id", this.activity.roomId);
            this.activity.openActivityWithIntent(AskQuestionActivity.class, intent);
        } else if (v == this.activity.rightLayout) {
            // A tap with no popup, or with a hidden one, opens the menu. A tap while it is showing
            // dismisses it and clears the field, so the next tap builds a new popup.
            if (this.activity.optionPopup == null || !this.activity.optionPopup.isShowing()) {
                this.activity.showVisibilityMenu();
                return;
            }
            this.activity.optionPopup.dismiss();
            this.activity.optionPopup = null;
        }
    }
}
