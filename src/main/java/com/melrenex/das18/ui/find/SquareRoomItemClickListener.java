/*
 * Opens the square content screen for a tapped room, passing the row's room id, its "askid" value
 * sent as "role", its ask image and its privacy value.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.square.content.SquareContentActivity;

/**
 * 广场列表项点击
 */
class SquareRoomItemClickListener implements AdapterView.OnItemClickListener {

	final NewSquareFragment fragment;

	SquareRoomItemClickListener(NewSquareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty room list returns at once, before any position is checked.
		if (fragment.squareItems.size() == 0) {
			return;
		}
		if (fragment.squareItems.size() > 0) {
			// Positions are offset by one: tapped position 1 reads index 0. Position 0 and
			// positions beyond the last row return without opening anything.
			if (position - 1 < 0 || position - 1 >= fragment.squareItems.size()) {
				return;
			}

			final String roomid = fragment.squareItems.get(position - 1).get(
					"room_id");
			final String role = fragment.squareItems.get(position - 1).get(
					"askid");
			final String askImg = fragment.squareItems.get(position - 1).get(
					"ask_img");
			final String answerer = fragment.squareItems.get(position - 1).get(
					"answerer_head_icon");
			final Intent intent = new Intent();
			intent.putExtra("roomid", roomid);
			intent.putExtra("role", role);
			intent.putExtra("ask_img", askImg);
			intent.putExtra("privacy", fragment.squareItems.get(position - 1).get("privacy"));
			fragment.openActivityWithIntent(SquareContentActivity.class, intent);
		}
	}

}
