/*
 * Runs on the handler's thread with a minute count captured by CountdownTask. While unreadCount is
 * still positive it shows prefix, count and the unit string. Once unreadCount reaches zero or
 * below, it restores chatMsg and cancels the activity's timer.
 */
package com.melrenex.das18.ui.reward.handle;

/** Updates the left text with the minute countdown. */
class MinuteTickUpdater implements Runnable {

    final CountdownTask parent;
    private final String prefix;
    private final int count;
    private final String suffix;

    MinuteTickUpdater(CountdownTask parent, String prefix, int count, String suffix) {
        this.parent = parent;
        this.prefix = prefix;
        this.count = count;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        if (parent.activity.unreadCount > 0) {
            parent.activity.leftText.setText(prefix + count + suffix);
        } else {
            parent.activity.leftText.setText(parent.activity.chatMsg);
            parent.activity.timer.cancel();
        }
    }
}
