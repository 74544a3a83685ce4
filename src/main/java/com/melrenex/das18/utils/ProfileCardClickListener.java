package com.melrenex.das18.utils;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

/**
 * Opens the business card of the user shown in a PanelYZ. Callers pass "true" as enabled unless
 * the user is anonymous, in which case the click does nothing.
 */
class ProfileCardClickListener implements View.OnClickListener {
	final PanelYZ panel;
	private final String enabled;
	private final String userId;

	ProfileCardClickListener(PanelYZ panel, String enabled, String userId) {
		this.panel = panel;
		this.enabled = enabled;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if ("true".equals(enabled)) {
			Intent intent = new Intent(panel.getContext(), BusinessCardActivity.class);
			intent.putExtra("uid", userId);
			panel.getContext().startActivity(intent);
		}
	}
}
