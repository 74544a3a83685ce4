/*
 * Posted to the UI thread by LoadCallback to call the listener's onLoadFailed once the requested
 * page is past total_pages.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

class FailureRunnable implements Runnable {
        final LoadCallback owner;
        private final QuestionLoader.LoadListener listener;

        FailureRunnable(LoadCallback owner, QuestionLoader.LoadListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.onLoadFailed();
        }
    }
