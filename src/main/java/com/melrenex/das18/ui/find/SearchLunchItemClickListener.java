/*
 * Opens the lunch details screen for a tapped search result, passing its lunch id, its state and a
 * fixed "is_falg" value of "1".
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.lunch.LunchDetailsActivity;

class SearchLunchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchLunchActivity activity;

	SearchLunchItemClickListener(SearchLunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon,
			long id) {
		if (activity.resultItems.size() > 0) {
			// Positions are offset by one, so tapped position 1 reads resultItems index 0.
			// Position 0 and positions past the last row return without opening anything.
			if (positon - 1 < 0 || positon - 1 >= activity.resultItems.size()) {
				return;
			}
			final String lunchId = activity.resultItems.get(positon - 1).get("lunch_id");
			final String isFalg = "1";
			final String lunchState = activity.resultItems.get(positon - 1).get("state");
			final Intent intent = new Intent();
			intent.putExtra("lunch_id", lunchId);
			intent.putExtra("is_falg", isFalg);
			intent.putExtra("lunch_state", lunchState);
			activity.openActivityWithIntent(LunchDetailsActivity.class, intent);
		}
	}
}
