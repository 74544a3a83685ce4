/*
 * Posted to the UI thread by QuestionLoader.removeQuestion so the listener's onLoadComplete
 * redraws after rows are dropped and some remain.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

class RemoveRefreshRunnable implements Runnable {
        final QuestionLoader loader;
        private final QuestionLoader.LoadListener listener;

        RemoveRefreshRunnable(QuestionLoader loader, QuestionLoader.LoadListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.onLoadComplete();
        }
    }
