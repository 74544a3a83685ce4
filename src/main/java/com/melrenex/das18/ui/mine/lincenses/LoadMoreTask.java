/*
 * Requests the current page in append mode, then ends the list's loading indicators.
 */
package com.melrenex.das18.ui.mine.lincenses;

class LoadMoreTask implements Runnable {
	LoadMoreTask(MyAgentUsersActivity activity) {
		super();
		this.activity = activity;
	}

	final MyAgentUsersActivity activity;

	@Override
	public void run() {
		activity.loadUsers(2);
		activity.stopLoading();
	}
}
