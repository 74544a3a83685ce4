/*
 * Handles a tap in SerchSkildActivity's field list. It flips that row's checked state, returns the
 * row's id as select_skild_id with result code 69766, and closes the screen.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.R;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final SerchSkildActivity activity;

	SkillItemClickListener(SerchSkildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row with no entry counts as unchecked, so the first tap sets it to true.
		if(Boolean.TRUE.equals(activity.checkedStates.get(position))){
			activity.checkedStates.put(position, false);
		}else{
			activity.checkedStates.put(position, true);
		}
		activity.fieldAdapter.notifyDataSetChanged();
		Intent it2 = new Intent();
		// Position 0 is the "all" entry added by SkillListCallback, whose id is "0".
		it2.putExtra("select_skild_id",
				activity.fields.get(position).get("id"));
		activity.setResult(69766, it2);
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
