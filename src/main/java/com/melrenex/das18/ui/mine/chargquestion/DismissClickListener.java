/*
 * Click handler that closes the activity's dialog2 without applying any selection.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MyChargQuestionActivity activity;

	DismissClickListener(MyChargQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dialog2.dismiss();
	}
}
