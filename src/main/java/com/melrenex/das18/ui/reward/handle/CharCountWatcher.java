/*
 * Keeps a remaining-character counter for the content editor. On each edit it moves the cursor to
 * the end of contentEdit, stores 200 minus the text length in the activity's maxLength, and shows
 * that value after editHint in leftText, so 150 characters shows "hint(50)".
 */
package com.melrenex.das18.ui.reward.handle;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that updates remaining character count in EditChartContentActivity.
 */
class CharCountWatcher implements TextWatcher {

    final EditChartContentActivity activity;

    CharCountWatcher(EditChartContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // no-op
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.contentEdit.setSelection(activity.contentEdit.getText().toString().length());
        activity.maxLength = 200 - s.length();
        activity.leftText.setText(activity.editHint + "(" + activity.maxLength + ")");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.contentEdit.setSelection(activity.contentEdit.getText().toString().length());
        // beforeTextChanged sees the text before the edit and this method sees it after, so the
        // label ends on the count for the new text.
        activity.maxLength = 200 - s.length();
        activity.leftText.setText(activity.editHint + "(" + activity.maxLength + ")");
    }
}
