/*
 * Restarts from the first page. pageNumber goes back to 1 before loadPage(1), so the callback
 * clears items and accepts the page.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

class InstitutionAnswerRefreshClickListener implements View.OnClickListener {
    final InstitutionAnswerActivity activity;

    InstitutionAnswerRefreshClickListener(InstitutionAnswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pageNumber = 1;
        this.activity.loadPage(1);
        this.activity.finishLoading();
    }
}
