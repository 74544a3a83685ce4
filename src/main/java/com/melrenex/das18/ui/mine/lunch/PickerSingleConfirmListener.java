/*
 * Confirms a single-wheel choice by copying the activity's selectedValue, which
 * WheelSelectListener updates, into the target TextView and closing wheelDialog.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;
import android.widget.TextView;

class PickerSingleConfirmListener implements View.OnClickListener {

	final MyLunchAddActivity activity;
	private final TextView view;

	PickerSingleConfirmListener(MyLunchAddActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.setText(activity.selectedValue);
		activity.wheelDialog.dismiss();
	}
}
