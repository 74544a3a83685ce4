/*
 * Runs once per timer period on the timer's own thread, counting tickCount up and unreadCount
 * down. It posts the label change through the activity's handler so the view is updated on the
 * handler's thread.
 */
package com.melrenex.das18.ui.reward.handle;

import java.util.TimerTask;

/**
 * Ticks the countdown timer and posts UI updates to display the remaining time.
 */
class CountdownTask extends TimerTask {

    final XunFeiChatActivity activity;
    private final String prefix;
    private final String unit;
    private final String suffix;

    CountdownTask(XunFeiChatActivity activity, String prefix, String unit, String suffix) {
        this.activity = activity;
        this.prefix = prefix;
        this.unit = unit;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        activity.tickCount++;
        activity.unreadCount--;

        // Above 59 seconds the label changes only on whole minutes, so 120 posts 2 minutes. Below
        // 60 it changes every tick. Values such as 119 post nothing.
        if (activity.unreadCount % 60 == 0 && activity.unreadCount > 59) {
            int minutes = activity.unreadCount / 60;
            activity.handler.post(new MinuteTickUpdater(this, prefix, minutes, unit));
        } else if (activity.unreadCount < 60) {
            int seconds = activity.unreadCount;
            activity.handler.post(new SecondTickUpdater(this, prefix, seconds, suffix));
        }
    }
}
