/*
 * Opens MyLunchListActivity for the user of the tapped row, passing that row's user_id value as
 * "m_uid" together with "is_falg" set to "1".
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;


class NewLunchesItemClickListener implements AdapterView.OnItemClickListener {
	final NewLunchesFragment fragment;
	
	NewLunchesItemClickListener(NewLunchesFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id){
        // Positions are one ahead of items: position 1 maps to items[0], and position 0 or any
        // position past the end does nothing.
        if(this.fragment.items.size() > 0 && position - 1>= 0 && position - 1 < this.fragment.items.size()) {
            String userId = this.fragment.items.get(position-1).get("user_id");
            Intent intent = new Intent();
            intent.putExtra("m_uid", userId);
            intent.putExtra("is_falg", "1");
            this.fragment.openActivityWithIntent(MyLunchListActivity.class, intent);
        }
	}
}
