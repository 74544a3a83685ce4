/*
 * Posted to the UI thread by LoadCallback to report an accepted page through the listener's
 * onLoadComplete.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

class CompleteRunnable implements Runnable {
    final LoadCallback owner;
    private final QuestionLoader.LoadListener listener;

    CompleteRunnable(LoadCallback owner, QuestionLoader.LoadListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onLoadComplete();
    }
}
