/*
 * Runnable version of the refresh click: resets pageNumber to 1, requests page 1, then calls
 * finishLoading.
 */
package com.melrenex.das18.ui.find;

class InstitutionAnswerRefreshTask implements Runnable {
    final InstitutionAnswerActivity activity;

    InstitutionAnswerRefreshTask(InstitutionAnswerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.pageNumber = 1;
        this.activity.loadPage(1);
        this.activity.finishLoading();
    }
}
