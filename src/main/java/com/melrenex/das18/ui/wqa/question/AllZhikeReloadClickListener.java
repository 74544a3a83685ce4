/*
 * Reload button handler that does the same steps as the refresh task, but right away on click. It
 * resets pageIndex to 1, loads with operation 1, then calls onListLoadComplete.
 */
package com.melrenex.das18.ui.wqa.question;

import android.view.View;

class AllZhikeReloadClickListener implements View.OnClickListener{
	final AllZhikeActivity activity;
	AllZhikeReloadClickListener(AllZhikeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.pageIndex = 1;
		activity.loadQuestions(1, activity.skillId);
		activity.onListLoadComplete();
	} 
}
