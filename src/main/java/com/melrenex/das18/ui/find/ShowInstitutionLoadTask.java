/*
 * Loads institution data in the given mode, resetting pageNumber first for mode 1, and chooses
 * questions or answers by the activity's position.
 */
package com.melrenex.das18.ui.find;

class ShowInstitutionLoadTask implements Runnable {
	final ShowInstitutionActivity activity;
	private final int loadMode;
	ShowInstitutionLoadTask(final ShowInstitutionActivity activity,final int mode){
		this.activity=activity;
		loadMode=mode;
	}
	@Override
	public void run() {
		if (loadMode == 1) {
			activity.pageNumber = 1;
		}
		if (activity.position == 0) {
			ShowInstitutionActivity.loadForPosition(activity, loadMode);
		} else {
			activity.loadAnswers(loadMode);
		}
	}
}
