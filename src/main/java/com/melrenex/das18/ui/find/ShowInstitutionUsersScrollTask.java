/*
 * Scrolls the institution page to the top; ShowInstitutionUsersCallback posts it after a reload of
 * the user list.
 */
package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

class ShowInstitutionUsersScrollTask implements Runnable {
	final ShowInstitutionUsersCallback callback;
	ShowInstitutionUsersScrollTask(final ShowInstitutionUsersCallback callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		callback.activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
