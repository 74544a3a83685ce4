/*
 * Opens the square content screen for a tapped square search result. It passes the row's room id,
 * its "askid" value sent as "role", its ask image and its privacy value.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.square.content.SquareContentActivity;

class SearchSquareItemClickListener implements AdapterView.OnItemClickListener {
	final SearchSquareActivity activity;

	SearchSquareItemClickListener(SearchSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty result list returns at once, before any position is checked.
		if (activity.resultItems.size() == 0) {
			return;
		}
		if (activity.resultItems.size() > 0) {
			// Positions are offset by one: tapped position 1 reads index 0. Position 0 and
			// positions beyond the last row return without opening anything.
			if (position - 1 < 0 || position - 1 >= activity.resultItems.size()) {
				return;
			}

			final String roomid = activity.resultItems.get(position - 1).get(
					"room_id");
			final String role = activity.resultItems.get(position - 1).get(
					"askid");
			final String askImg = activity.resultItems.get(position - 1).get(
					"ask_img");
			final String answerer = activity.resultItems.get(position - 1).get(
					"answerer_head_icon");
			final Intent intent = new Intent();
			intent.putExtra("roomid", roomid);
			intent.putExtra("role", role);
			intent.putExtra("ask_img", askImg);
			intent.putExtra("privacy", activity.resultItems.get(position - 1).get("privacy"));
			activity.openActivityWithIntent(SquareContentActivity.class, intent);
		}
	}
}
