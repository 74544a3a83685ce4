/*
 * Click handler that restarts the buy-records list: it sets the page counter back to 1, requests
 * load type 1 and then calls finishLoading.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.view.View;

class AllRecordsClickListener implements View.OnClickListener {
	final MyQuestionBuyRecordsActivity activity;

	AllRecordsClickListener(MyQuestionBuyRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.page = 1;
		this.activity.loadRecords(1);
		this.activity.finishLoading();
	}
}
