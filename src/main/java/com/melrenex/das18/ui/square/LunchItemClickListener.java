package com.melrenex.das18.ui.square;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;

/**
 * A host row opens that host's lunches for sale. List positions are one ahead of the rows
 * (header).
 */
class LunchItemClickListener implements AdapterView.OnItemClickListener {
    final LunchListActivity activity;

    LunchItemClickListener(LunchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position - 1 < 0 || position - 1 >= activity.listItems.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("m_uid", activity.listItems.get(position - 1).get("user_id"));
        intent.putExtra("is_falg", "1");
        activity.openActivityWithIntent(MyLunchListActivity.class, intent);
    }
}
