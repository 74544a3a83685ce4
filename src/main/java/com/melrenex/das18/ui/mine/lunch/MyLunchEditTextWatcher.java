/*
 * Text watcher for the lunch edit screen that recomputes the remaining character count on every
 * change and shows it in the title for the name and address modes.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.text.Editable;
import android.text.TextWatcher;

class MyLunchEditTextWatcher implements TextWatcher {
    final MyLunchEditTextActivity activity;

    MyLunchEditTextWatcher(MyLunchEditTextActivity myLunchEditTextActivity) {
        this.activity = myLunchEditTextActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count goes negative once the text passes maxLength, e.g. maxLength 20 with 23
        // characters gives -3, and that value is shown as is.
        this.activity.remainCount = this.activity.maxLength - s.length();
        // Price mode shows a fixed title with no count, and any mode other than the three listed
        // leaves the title unchanged.
        if (this.activity.mode.equals("LUNCH_EDIT_PRICE")) {
            this.activity.titleText.setText("价格");
        } else if (this.activity.mode.equals("LUNCH_EDIT_P_NAME")) {
            this.activity.titleText.setText(new StringBuilder(String.valueOf("餐厅名称(")).append(this.activity.remainCount).append(")").toString());
        } else if (this.activity.mode.equals("LUNCH_EDIT_P_LOCATION")) {
            this.activity.titleText.setText(new StringBuilder(String.valueOf("餐厅地址(")).append(this.activity.remainCount).append(")").toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
