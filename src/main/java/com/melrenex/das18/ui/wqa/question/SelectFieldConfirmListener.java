/*
 * Confirms the field choice in AskQuestionSelectActivity. When the right layout is clicked, it
 * returns the selected field's id and name to the caller and closes the screen. With no selection,
 * it shows a prompt instead.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;

class SelectFieldConfirmListener implements View.OnClickListener {
	final AskQuestionSelectActivity activity;

	SelectFieldConfirmListener(AskQuestionSelectActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on rightLayout act; any other view this listener is attached to is ignored.
		if (v == activity.rightLayout) {
			// An index of -1 or less means no field has been chosen yet.
			if (activity.adapter.getSelectedIndex() <= -1) {
				activity.showToast(activity.getResources().getString(R.string.ask_question_select_head_title_please));
			} else {
				Intent it2 = new Intent();
				it2.putExtra("select_field_id",
						activity.items.get(activity.adapter.getSelectedIndex())
								.get("id").toString());
				it2.putExtra("select_field_txt", activity.items.get(
						activity.adapter.getSelectedIndex()).get("name")
						.toString());
				// The caller must check for result code 65686 to read select_field_id and
				// select_field_txt.
				activity.setResult(65686, it2);
				activity.finish();
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}
}
