/*
 * Posted to the UI thread by WiseChatCallback so the fragment's list adapter redraws after a row
 * is removed.
 */
package com.melrenex.das18.ui.wqa.wise;

class RefreshRunnable implements Runnable {
    final WiseChatCallback owner;

    RefreshRunnable(WiseChatCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.adapter.notifyDataSetChanged();
    }
}
