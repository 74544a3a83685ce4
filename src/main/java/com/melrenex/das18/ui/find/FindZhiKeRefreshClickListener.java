/*
 * Reloads from the first page. pageNumber is reset before loadPage(1) so the callback clears the
 * list and its pageNumber check passes.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

class FindZhiKeRefreshClickListener implements View.OnClickListener {
    final FindZhiKeActivity activity;

    FindZhiKeRefreshClickListener(FindZhiKeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pageNumber = 1;
        this.activity.loadPage(1);
        this.activity.finishLoading();
    }
}
