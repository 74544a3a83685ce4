/*
 * Starts the login check when the guide's start layout is tapped, by posting MSG_ENTER to the
 * activity's handler after 100 ms.
 */
package com.melrenex.das18.ui.load;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final logoActivity activity;

    StartClickListener(logoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessageDelayed(logoActivity.MSG_ENTER, 100);
    }
}
