/*
 * Second half of the reward-button toggle, posted 50 ms after the keyboard is hidden: it shows the
 * bottom panel and, for roles other than "2", gives the reward button its pressed-border
 * background.
 */
package com.melrenex.das18.ui.reward;

import android.view.View;

import com.melrenex.das18.R;

class DelayedShowRunnable implements Runnable{
    final ButtonClickListener listener;

    DelayedShowRunnable(ButtonClickListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.bottomLayout.setVisibility(View.VISIBLE);
        if (listener.activity.role != null && !listener.activity.role.equals("2")) {
            listener.activity.rewardButton.setBackgroundResource(R.drawable.keborder_press);
        }
    }
}
