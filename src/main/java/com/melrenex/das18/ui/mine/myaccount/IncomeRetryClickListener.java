/*
 * Retrying works the same as a full refresh: page goes back to 1, loadRecords runs with mode 1 and
 * the current filter, and the refresh time updates.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class IncomeRetryClickListener implements View.OnClickListener {
    final Account_Income_Activity activity;

    IncomeRetryClickListener(Account_Income_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
