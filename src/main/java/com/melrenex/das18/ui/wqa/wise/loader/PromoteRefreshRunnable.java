/*
 * Posted to the UI thread by QuestionLoader.promoteQuestion so the listener's onLoadComplete
 * redraws after a row moves to the top.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

class PromoteRefreshRunnable implements Runnable {
        final QuestionLoader loader;
        private final QuestionLoader.LoadListener listener;

        PromoteRefreshRunnable(QuestionLoader loader, QuestionLoader.LoadListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.onLoadComplete();
        }
    }
