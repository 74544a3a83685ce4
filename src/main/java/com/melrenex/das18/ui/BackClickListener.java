/*
 * Handles a back tap by hiding the keyboard, running the activity's pre-back hook, then leaving
 * with its exit animation.
 */
package com.melrenex.das18.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    final BaseActivity activity;

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.onBeforeBack();
        activity.exitWithAnimation();
    }
}
