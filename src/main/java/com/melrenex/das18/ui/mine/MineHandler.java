/*
 * Routes LoginManager messages back to the profile fragment: a user-loaded message redraws it from
 * the cache, and other messages are ignored.
 */
package com.melrenex.das18.ui.mine;

import com.melrenex.das18.ui.load.login.LoginManager;
import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler {
	final MineFragment fragment;
	MineHandler(MineFragment fragment){
		super();
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// user info has been reloaded
		case LoginManager.MSG_USER_LOADED:
			// This reads UserPrefs again, so it shows whatever the fetch stored.
			fragment.refreshUserInfo();
			break;
		default:
			break;
		}

	}
}
