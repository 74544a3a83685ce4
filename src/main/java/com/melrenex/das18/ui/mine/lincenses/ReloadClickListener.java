/*
 * Reload button handler that restarts from page 1 at once, replacing the list, then stops the
 * list's indicators.
 */
package com.melrenex.das18.ui.mine.lincenses;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(MyAgentUsersActivity activity) {
		super();
		this.activity = activity;
	}

	final MyAgentUsersActivity activity;

	@Override
	public void onClick(View view) {
		activity.page = 1;
		activity.loadUsers(1);
		activity.stopLoading();
	}
}
