/*
 * Runnable that requests load type 2 without resetting the page counter, then calls finishLoading.
 */
package com.melrenex.das18.ui.mine.chargquestion;

class RefreshPageTask implements Runnable {
	final MyQuestionBuyRecordsActivity activity;

	RefreshPageTask(MyQuestionBuyRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadRecords(2);
		this.activity.finishLoading();
	}
}
