package com.melrenex.das18.ui.find;

class SquareLoadMoreRunnable implements Runnable {
    final NewSquareFragment fragment;

    SquareLoadMoreRunnable(NewSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Type 2 appends; squarePage keeps the value the last response advanced it to.
        fragment.loadPage(2);
        fragment.onLoadComplete();
    }
}
