/*
 * Timer task that clears MainTabActivity's shared static exitPending flag once its delay elapses.
 */
package com.melrenex.das18.ui.main;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
	final MainTabActivity activity;

	ExitResetTask(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainTabActivity.exitPending = false;
	}

}
