/*
 * Shows the seconds left as 180 minus the activity's pageIndex at the moment it runs, followed by
 * the wait message; e.g. pageIndex 30 shows "150" first.
 */
package com.melrenex.das18.ui.reward;

import com.melrenex.das18.R;

class CountdownTickRunnable implements Runnable{

    final CountdownRunnable countdown;

    CountdownTickRunnable(CountdownRunnable countdown){
        this.countdown = countdown;
    }

    @Override
    public void run() {

        String iniValue = 180 - countdown.activity.pageIndex + "";

        countdown.activity.tempMsg.setText(iniValue
                + countdown.activity.getString(R.string.reward_msg_send_wait_msg));
    }
}
