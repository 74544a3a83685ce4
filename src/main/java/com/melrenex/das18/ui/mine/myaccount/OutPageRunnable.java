package com.melrenex.das18.ui.mine.myaccount;

class OutPageRunnable implements Runnable {
    final Account_Out_Activity activity;

    OutPageRunnable(Account_Out_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Account_Out_Activity.access$1700(this.activity, 2, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
