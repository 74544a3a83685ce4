/*
 * OK callback that dials the stored phone number through an ACTION_CALL intent built as a tel:
 * URI.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.content.Intent;
import android.net.Uri;

import com.melrenex.das18.utils.ExitConfirmDialog;

class LunchCallListener implements ExitConfirmDialog.OkCallback {

	final LunchDetailsActivity activity;
	private final String phone;

	LunchCallListener(LunchDetailsActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onOk() {
		// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		activity.startActivity(intent);

	}
}
