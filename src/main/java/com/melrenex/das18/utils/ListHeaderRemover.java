package com.melrenex.das18.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes the pull header off the list once it has layout params, so the list starts without it;
 * a later drag adds it again.
 */
class ListHeaderRemover implements Runnable {
    final ListViewYZ list;

    ListHeaderRemover(ListViewYZ list) {
        this.list = list;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = list.headerView.getLayoutParams();
        if (params != null) {
            params.height = 0;
            list.headerView.setLayoutParams(params);
        }
        list.headerView.setVisibility(View.GONE);
        list.removeHeaderView(list.headerView);
        list.headerRemoved = true;
    }
}
