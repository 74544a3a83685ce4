/*
 * Opens MyLunchAddActivity prefilled from the detail screen's current trimmed texts and fields,
 * then closes the manage dialog.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.content.Intent;
import android.view.View;

class EditLunchClickListener implements View.OnClickListener {

	final LunchDetailsActivity activity;

	EditLunchClickListener(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("lunch_id", activity.lunchId);
		// The displayed price gets 元 appended, so a price text of "50" is passed on as "50元".
		intent.putExtra("lunch_price",
				activity.priceText.getText().toString().trim() + "元");
		intent.putExtra("lunch_time", activity.timeText
				.getText().toString().trim());
		intent.putExtra("lunch_location", activity.locationText
				.getText().toString().trim());
		intent.putExtra("lunch_p_name",
				activity.pNameText.getText().toString().trim());
		intent.putExtra("lunch_p_location",
				activity.pLocationText.getText().toString().trim());
		intent.putExtra("friends", activity.friends);
		intent.putExtra("id_penal_open", activity.isPenalOpen);
		activity.openActivityWithIntent(MyLunchAddActivity.class, intent);
		activity.manageDialog.dismiss();
	}
}
