/*
 * Performs one load-more pass on a NewLunchesFragment: it calls loadPage with code 2, then
 * finishLoading.
 */
package com.melrenex.das18.ui.find;

class LunchesLoadMoreRunnable implements Runnable {
    final NewLunchesFragment fragment;

    LunchesLoadMoreRunnable(NewLunchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPage(2);
        fragment.finishLoading();
    }
}
