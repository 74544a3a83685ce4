/*
 * Opens LunchDetailsActivity for a tapped list row, passing its lunch id, its state and the
 * activity's isFlag, after closing any open filter popup.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class MyLunchListItemClickListener implements AdapterView.OnItemClickListener {
    final MyLunchListActivity activity;

    MyLunchListItemClickListener(MyLunchListActivity myLunchListActivity) {
        this.activity = myLunchListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long rowId) {
        if (this.activity.selectPopup != null) {
            this.activity.selectPopup.dismiss();
            this.activity.selectPopup = null;
        }
        // The list position is shifted down by one before indexing lunchList, so position 0 and
        // positions past the end are ignored; e.g. position 3 opens lunchList.get(2).
        if (this.activity.lunchList.size() > 0 && index - 1 >= 0 && index - 1 < this.activity.lunchList.size()) {
            String id = this.activity.lunchList.get(index - 1).get("id");
            String state = this.activity.lunchList.get(index - 1).get("state");
            Intent intent = new Intent();
            intent.putExtra("lunch_id", id);
            intent.putExtra("is_falg", this.activity.isFlag);
            intent.putExtra("lunch_state", state);
            this.activity.openActivityWithIntent(LunchDetailsActivity.class, intent);
        }
    }
}
