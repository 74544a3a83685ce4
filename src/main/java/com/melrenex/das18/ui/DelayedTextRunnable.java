/*
 * Sets a TextView to a string resource when run, as posted by BaseFragment.setTextDelayed after
 * 1500 ms.
 */
package com.melrenex.das18.ui;

import android.widget.TextView;

class DelayedTextRunnable implements Runnable {
    DelayedTextRunnable(BaseFragment baseFragment, TextView textView, int content) {
        this.fragment = baseFragment;
        this.view = textView;
        this.resId = content;
    }

    final BaseFragment fragment;
    private final TextView view;
    private final int resId;

    @Override
    public void run() {
        // Skips the update if the fragment was detached during the delay, because its resources
        // can no longer be read.
        if (fragment.isAdded()) {
            view.setText(fragment.getResources().getString(resId));
        }
    };
}
