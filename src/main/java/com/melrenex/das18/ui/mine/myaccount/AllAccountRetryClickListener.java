/*
 * A retry tap acts like a full refresh: page is reset to 1, loadRecords runs in mode 1 with the
 * current filter, and the refresh time updates.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class AllAccountRetryClickListener implements View.OnClickListener {
    final Account_All_Activity activity;

    AllAccountRetryClickListener(Account_All_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
