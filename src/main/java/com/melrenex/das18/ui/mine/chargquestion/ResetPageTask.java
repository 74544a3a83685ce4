package com.melrenex.das18.ui.mine.chargquestion;

/**
 * Resets the page counter to 1, then requests load type 1.
 */
class ResetPageTask implements Runnable {
	final MyQuestionBuyRecordsActivity activity;

	ResetPageTask(MyQuestionBuyRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.page = 1;
		this.activity.loadRecords(1);
		this.activity.finishLoading();
	}
}
