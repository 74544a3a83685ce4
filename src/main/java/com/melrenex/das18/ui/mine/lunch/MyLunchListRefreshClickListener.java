/*
 * Click handler that resets paging to page 1 and reloads the lunch list in replace mode,
 * discarding the rows already shown.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class MyLunchListRefreshClickListener implements View.OnClickListener {
    final MyLunchListActivity activity;

    MyLunchListRefreshClickListener(MyLunchListActivity myLunchListActivity) {
        this.activity = myLunchListActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.page = 1;
        this.activity.loadLunches(1);
    }
}
