/*
 * Stores the tapped row as the selected field in AskQuestionSelectActivity's adapter and redraws
 * it; SelectFieldConfirmListener later reads this index.
 */
package com.melrenex.das18.ui.wqa.question;

import android.view.View;
import android.widget.AdapterView;

class SelectFieldItemClickListener implements AdapterView.OnItemClickListener {
	final AskQuestionSelectActivity activity;

	SelectFieldItemClickListener(AskQuestionSelectActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The raw position is stored and later used directly as an index into items.
		activity.adapter.setSelectedIndex(position);
		activity.adapter.notifyDataSetChanged();
	}
}
