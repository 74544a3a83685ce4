package com.melrenex.das18.ui.mine.myaccount;

class AllAccountPageRunnable implements Runnable {
    final Account_All_Activity activity;

    AllAccountPageRunnable(Account_All_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Account_All_Activity.access$1700(this.activity, 2, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
