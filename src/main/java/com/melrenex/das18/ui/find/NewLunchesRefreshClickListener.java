/*
 * Resets NewLunchesFragment to page 1 and reloads it, then calls finishLoading, the same way the
 * other lists' refresh listeners do.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

class NewLunchesRefreshClickListener implements View.OnClickListener {
    final NewLunchesFragment fragment;

    NewLunchesRefreshClickListener(NewLunchesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.pageNumber = 1;
        this.fragment.loadPage(1);
        this.fragment.finishLoading();
    }
}
