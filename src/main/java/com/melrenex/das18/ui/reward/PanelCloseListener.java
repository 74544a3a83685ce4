/*
 * When the top panel opens, hides the soft keyboard and collapses the bottom layout if it is
 * showing, so the two do not overlap the panel.
 */
package com.melrenex.das18.ui.reward;

import android.view.View;

import com.melrenex.das18.utils.PanelYZ;

class PanelCloseListener implements PanelYZ.PanelOpenedListener {
    final AskQuestionRewardActivity activity;

    PanelCloseListener(AskQuestionRewardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPanelOpened(View panel) {
        activity.hideKeyboard();
        if (activity.bottomLayout.isShown()) {
            activity.bottomLayout.setVisibility(View.GONE);
        }
    }
}
