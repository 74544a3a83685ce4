/*
 * Confirms a free-time range picked in dialog2. It reads the static startHour and endHour of
 * MyChargQuestionActivity as indexes into the two time lists. A valid pick writes the joined range
 * into resultView, closes the dialog and calls uploadFreeTime.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;

import java.util.List;

class TimeRangeClickListener implements View.OnClickListener {
	final MyChargQuestionActivity activity;
	private final TextView resultView;
	private final List startTimes;
	private final List endTimes;

	TimeRangeClickListener(MyChargQuestionActivity activity, TextView resultView, List startTimes, List endTimes) {
		this.activity = activity;
		this.resultView = resultView;
		this.startTimes = startTimes;
		this.endTimes = endTimes;
	}

	@Override
	public void onClick(View view) {
		// Equal start and end hours are rejected with a toast, and the dialog stays open so the
		// user can pick again.
		if (MyChargQuestionActivity.startHour != MyChargQuestionActivity.endHour) {
			// The label is built as startTimes[startHour] + "-" + endTimes[endHour], so both
			// indexes must be within their lists.
			resultView.setText((String) this.startTimes.get(MyChargQuestionActivity.startHour) + "-" + (String) this.endTimes.get(MyChargQuestionActivity.endHour)); // 合成现在的时间段
			this.activity.dialog2.dismiss();
			this.activity.uploadFreeTime();
		} else
			this.activity.showToast(this.activity.getResources().getString(R.string.user_info_select_time_online));
	}
}
