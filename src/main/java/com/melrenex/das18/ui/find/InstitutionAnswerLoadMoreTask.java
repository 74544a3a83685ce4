/*
 * Requests a non-first page and leaves pageNumber as is, so the callback appends, then calls
 * finishLoading.
 */
package com.melrenex.das18.ui.find;

class InstitutionAnswerLoadMoreTask implements Runnable {
    final InstitutionAnswerActivity activity;

    InstitutionAnswerLoadMoreTask(InstitutionAnswerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadPage(2);
        this.activity.finishLoading();
    }
}
