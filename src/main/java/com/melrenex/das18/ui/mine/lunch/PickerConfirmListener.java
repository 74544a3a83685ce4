/*
 * Confirm handler for the date picker that writes the selected year, month and day options, joined
 * without separators, into the given TextView and then closes timeDialog.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;
import android.widget.TextView;

class PickerConfirmListener implements View.OnClickListener {

	final MyLunchAddActivity activity;
	private final TextView view;

	PickerConfirmListener(MyLunchAddActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Each index must lie within its list, or get throws IndexOutOfBoundsException.
		view.setText(activity.yearOptions.get(activity.yearIndex)
				+ activity.monthOptions.get(activity.monthIndex)
				+ activity.dayOptions.get(activity.dayIndex));
		activity.timeDialog.dismiss();

	}
}
