/*
 * Passes either popup position, 0 or 1, to toggleVisibility; the popup offers one option, and that
 * option flips the current setting.
 */
package com.melrenex.das18.ui.square.content;

import com.melrenex.das18.ui.reward.popup.QuestionMenuPopup;

class VisibilityMenuListener implements QuestionMenuPopup.MenuSelectListener {
    final SquareContentActivity activity;

    VisibilityMenuListener(SquareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String itemString, int itemNum, int pos) {
        switch (pos) {
            case 0:
            case 1:
                this.activity.toggleVisibility();
                break;
            default:
                break;
        }
    }
}
