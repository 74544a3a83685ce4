/*
 * Click handler that asks the owning LunchDetailsActivity to run loadLunchDetails again each time
 * the attached view is tapped.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class LunchDetailsClickListener implements View.OnClickListener {
    final LunchDetailsActivity activity;

    LunchDetailsClickListener(LunchDetailsActivity lunchDetailsActivity) {
        this.activity = lunchDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadLunchDetails();
    }
}
