/*
 * The retry button performs the same reload as a refresh: page is reset to 1, loadRecords runs in
 * mode 1, and the refresh time updates.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class OutRetryClickListener implements View.OnClickListener {
    final Account_Out_Activity activity;

    OutRetryClickListener(Account_Out_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
