package com.melrenex.das18.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Switches the square between its question list and its grid area (fields and organizations) on
 * the broadcasts FindFragment sends from its header icons and tab changes.
 */
class NewSquareReceiver extends BroadcastReceiver {
    final NewSquareFragment fragment;

    NewSquareReceiver(NewSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            action = intent.getStringExtra("action");
        }
        if (FindFragment.REFRESH_SQUARE_SHOW_ACTION.equals(action)) {
            fragment.showGridLayout();
        } else if (FindFragment.REFRESH_SQUARE_GONE_ACTION.equals(action)) {
            fragment.showListLayout();
        }
    }
}
