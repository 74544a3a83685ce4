/*
 * Restarts a NewLunchesFragment list from the first page, loads it with code 1, then calls
 * finishLoading.
 */
package com.melrenex.das18.ui.find;

class LunchesRefreshRunnable implements Runnable {
    final NewLunchesFragment fragment;

    LunchesRefreshRunnable(NewLunchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Resetting pageNumber to 1 first lets LunchesListCallback's page check accept page one
        // again.
        fragment.pageNumber = 1;
        fragment.loadPage(1);
        fragment.finishLoading();
    }
}
