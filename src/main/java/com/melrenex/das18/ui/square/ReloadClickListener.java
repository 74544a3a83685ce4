package com.melrenex.das18.ui.square;

import android.view.View;

/**
 * The reload button of the empty state: starts again from page 1.
 */
class ReloadClickListener implements View.OnClickListener {
    final LunchListActivity activity;

    ReloadClickListener(LunchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 1;
        activity.loadData(1);
    }
}
