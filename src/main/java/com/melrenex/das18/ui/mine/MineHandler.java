package com.melrenex.das18.ui.mine;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards messages to the fragment. Only what == 520 is acted on, and all other messages are
 * ignored.
 */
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
		case 520:
			fragment.refreshUserInfo();
			break;
		default:
			break;
		}

	}
}
