package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.ui.reward.popup.CategoryPopup;

/** Applies the category chosen in the popup and reloads the list from the first page. */
class ReplySelectListener implements CategoryPopup.OnCategorySelectListener {

    final QAnswerClickListener parent;

    ReplySelectListener(QAnswerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCategorySelected(String name, int position) {
        parent.activity.rightText.setText(name);
        // skillIndex is stored and pageIndex reset to 0 before fetchLibrary runs. The popup is
        // dismissed in between.
        parent.activity.skillIndex = position;
        parent.activity.popup.dismiss();
        parent.activity.pageIndex = 0;
        parent.activity.fetchLibrary(parent.activity.pageIndex, false);
    }
}
