/*
 * Handles the confirm tap on the field picker. With a row selected, it returns that row's id and
 * name to the caller under result code 65686 and closes with a slide animation; with none
 * selected, it shows a prompt.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;

/**
 * 选中记录，界面消失
 * 
 * 
 */
class FindFieldSelectClickListener implements View.OnClickListener {

	final FindFieldSelectActivity activity;

	FindFieldSelectClickListener(FindFieldSelectActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		// Only the right header layout reacts. A selected index of -1 means no row is chosen.
		if (view == activity.rightLayout) {
			if (activity.adapter.getSelectedIndex() > -1) {
				Intent it = new Intent();
				it.putExtra("select_field_id",
						activity.fieldList.get(activity.adapter.getSelectedIndex()).get("id")
								.toString());
				it.putExtra("select_field_txt",
						activity.fieldList.get(activity.adapter.getSelectedIndex()).get("name")
								.toString());
				activity.setResult(65686, it);
				activity.finish();
				activity.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
			} else {
				activity.showToast(activity.getResources().getString(
						R.string.ask_question_select_head_title_please));
			}
		}

	}
}
