/*
 * Opens the detail screen for a tapped order row, passing the order's id and state as intent
 * extras, after closing any open popup.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class LunchItemClickListener implements AdapterView.OnItemClickListener
{
  final MyLunchOrderListActivity activity;

  LunchItemClickListener(final MyLunchOrderListActivity myorderlist)
  {
    this.activity = myorderlist;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
  {
    if (this.activity.popup != null)
    {
      this.activity.popup.dismiss();
      this.activity.popup = null;
    }
    // List positions are one ahead of lunchList indices, so position 3 reads entry 2; position 0
    // and positions past the end open nothing.
    if ((this.activity.lunchList.size() > 0) && (position - 1 >= 0) && (position - 1 < this.activity.lunchList.size()))
    {
      String lunch_id = this.activity.lunchList.get(position - 1).get("id");
      String lunch_state = this.activity.lunchList.get(position - 1).get("state");
      Intent in = new Intent();
      in.putExtra("lunch_id", lunch_id);
      in.putExtra("lunch_state", lunch_state);
      this.activity.openActivityWithIntent(MyLunchOrderDetailsActivity.class, in);
    }
  }
}
