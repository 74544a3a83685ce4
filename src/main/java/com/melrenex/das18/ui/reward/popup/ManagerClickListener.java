/*
 * Maps a click on one of the help manager popup's three controls to action code 0, 1 or 2, always
 * with an empty id; clicks on other views are ignored.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class ManagerClickListener implements View.OnClickListener {
	final HelpManagerPopup owner;

	ManagerClickListener(HelpManagerPopup o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.allButton) {
			owner.listener.onAction("", 0); // allSel
		} else if (v == owner.allUnButton) {
			owner.listener.onAction("", 1); // allUnSel
		} else if (owner.delButton == v) {
			owner.listener.onAction("", 2); // del
		}
	}

}
