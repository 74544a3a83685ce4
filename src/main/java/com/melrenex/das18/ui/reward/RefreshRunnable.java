/*
 * Ends a pull-to-refresh on the chat list. With 10 or more messages it loads talks older than the
 * first message's id, and with 9 or fewer it loads nothing. In every case it stops both list
 * indicators and clears the refresh time.
 */
package com.melrenex.das18.ui.reward;

class RefreshRunnable implements Runnable {

    final AskQuestionRewardActivity activity;

    RefreshRunnable(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.messageList != null) {

            boolean shouldLoadOld = false;

            if (activity.messageList.size() > 9) {
                shouldLoadOld = true;

            }
            if (shouldLoadOld) {
                activity.loadTalksBefore(activity.messageList.get(0).getMessageId());
            }
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setRefreshTime("");
    }
}
