/*
 * Resets paging to the first page and reloads, so the response replaces the whole list.
 */
package com.melrenex.das18.ui.mine.lincenses;

class RefreshTask implements Runnable {
	final MyAgentUsersActivity activity;

	RefreshTask(MyAgentUsersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page = 1;
		activity.loadUsers(1);
		activity.stopLoading();
	}
}
