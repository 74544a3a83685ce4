/*
 * Applies the wheel picker's choice: writes selectedWheelValue, which WheelItemSelectedListener
 * keeps current, into the target text view, submits it under a parameter chosen by matching key
 * against string resources, then closes the dialog.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;

class PickerConfirmClickListener implements View.OnClickListener {
	final PersonalInformationActivity activity;
	private final TextView textView;
	private final String key;

	PickerConfirmClickListener(PersonalInformationActivity activity,
			TextView textView, String key) {
		this.activity = activity;
		this.textView = textView;
		this.key = key;
	}

	public void onClick(View v) {
		textView.setText(activity.selectedWheelValue);
		// Keys are compared with localized resource strings, so key must come from those same
		// resources; an unmatched key only updates the text view.
		if (key.equals(activity.getResources().getString(
				R.string.user_info_join_word))) {
			activity.submitParam("career_year", activity.selectedWheelValue);
		} else if (key.equals(activity.getResources().getString(
				R.string.user_info_company_size))) {
			// Company size is turned into its numeric code before submitting and
			// selectedWheelValue is overwritten with it, while the text view keeps the label set
			// above.
			activity.selectedWheelValue = activity.convertCompanySizeToInt(activity.selectedWheelValue)
					+ "";
			activity.submitParam("company_size", activity.selectedWheelValue);
		} else if (key.equals(activity.getResources().getString(
				R.string.user_info_industry))) {
			activity.submitParam("industry_list", activity.selectedWheelValue);
		} else if (key.equals(activity.getResources().getString(
				R.string.user_info_name_edit_position))) {
			activity.submitParam("headline", activity.selectedWheelValue);
		}
		activity.wheelDialog.dismiss();
	}
}
