/*
 * Runs on the handler's thread with the seconds captured by CountdownTask. While unreadCount is
 * positive it shows prefix, seconds and suffix. When unreadCount is zero or below, it restores
 * chatMsg and cancels the timer.
 */
package com.melrenex.das18.ui.reward.handle;

/** Updates the left text with the second countdown. */
class SecondTickUpdater implements Runnable {

    final CountdownTask parent;
    private final String prefix;
    private final int seconds;
    private final String suffix;

    SecondTickUpdater(CountdownTask parent, String prefix, int seconds, String suffix) {
        this.parent = parent;
        this.prefix = prefix;
        this.seconds = seconds;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        if (parent.activity.unreadCount > 0) {
            parent.activity.leftText.setText(prefix + seconds + suffix);
        } else {
            parent.activity.leftText.setText(parent.activity.chatMsg);
            parent.activity.timer.cancel();
        }
    }
}
