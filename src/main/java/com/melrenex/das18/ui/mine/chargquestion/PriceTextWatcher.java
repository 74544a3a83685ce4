/*
 * Recomputes the estimated total price each time the count field changes and writes it into
 * sumPriceText.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrenex.das18.utils.AppUtils;

class PriceTextWatcher implements TextWatcher {
	final SetMychargQuestionActivity activity;

	PriceTextWatcher(SetMychargQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String userNameStr = this.activity.countEdit.getText().toString();
		String averagePayStr = "0.00元";
		// Only input of 1 to 5 characters is priced; an empty field keeps the "0.00元" default.
		if ((null != userNameStr) && (userNameStr.length() > 0)
				&& (userNameStr.length() <= 5)) {
			int countFormat = Integer.parseInt(userNameStr) < 10000 ? Integer
					.parseInt(userNameStr) : 10000;
			// The count is capped at 10000 and multiplied by 576 (2.4 × 8 × 30); an input of 5
			// gives 2880.0 before formatDecimal formats it.
			String averagePay = countFormat * 2.4 * 8 * 30 + "";
			averagePay = AppUtils.formatDecimal(averagePay);
			averagePayStr = averagePay + "元";
		}
		this.activity.sumPriceText.setText(averagePayStr);
	}
}
