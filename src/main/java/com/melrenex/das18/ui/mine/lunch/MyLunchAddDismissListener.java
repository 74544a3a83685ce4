/*
 * Click handler that dismisses the add activity's wheelDialog, read at click time, so the dialog
 * must already exist when the view is tapped.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class MyLunchAddDismissListener implements View.OnClickListener {
    final MyLunchAddActivity activity;

    MyLunchAddDismissListener(MyLunchAddActivity myLunchAddActivity) {
        this.activity = myLunchAddActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.wheelDialog.dismiss();
    }
}
