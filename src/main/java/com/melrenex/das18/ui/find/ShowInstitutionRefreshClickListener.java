/*
 * A tap reloads the current list from page 1 in mode 1, questions when position is 0, answers
 * otherwise.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

class ShowInstitutionRefreshClickListener implements View.OnClickListener {
	final ShowInstitutionActivity activity;
	ShowInstitutionRefreshClickListener(final ShowInstitutionActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageNumber = 1;
		if (activity.position == 0) {
			ShowInstitutionActivity.loadForPosition(activity, 1);
		} else {
			activity.loadAnswers(1);
		}
	}
}
