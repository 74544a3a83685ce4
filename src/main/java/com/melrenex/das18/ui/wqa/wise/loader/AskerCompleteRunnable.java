/*
 * Posted to the UI thread by AskerFetchCallback, so the listener's onLoadComplete runs there after
 * a fetched question is prepended.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

class AskerCompleteRunnable implements Runnable {
        final AskerFetchCallback owner;
        private final QuestionLoader.LoadListener listener;

        AskerCompleteRunnable(AskerFetchCallback owner, QuestionLoader.LoadListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.onLoadComplete();
        }
    }
