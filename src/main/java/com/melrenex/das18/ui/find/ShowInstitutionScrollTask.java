/*
 * Scrolls the institution page's scroll view to the top; ShowInstitutionInfoCallback posts it
 * after a reload.
 */
package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

class ShowInstitutionScrollTask implements Runnable {
	final ShowInstitutionInfoCallback callback;
	ShowInstitutionScrollTask(final ShowInstitutionInfoCallback callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		callback.activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
