package com.melrenex.das18.ui.find;

class SquareRefreshRunnable implements Runnable {
    final NewSquareFragment fragment;

    SquareRefreshRunnable(NewSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reset before loading so the request starts from page 1 and the callback clears the list.
        fragment.squarePage = 1;
        fragment.loadPage(1);
        fragment.onLoadComplete();
    }
}
