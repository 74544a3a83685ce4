/*
 * Reloads the order list from its first page on click, resetting page to 1 before calling
 * loadData(1).
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener
{
  final MyLunchOrderListActivity activity;

  RefreshListClickListener(final MyLunchOrderListActivity myorderlist)
  {
    this.activity = myorderlist;
  }

  public void onClick(View v)
  {
    this.activity.page = 1;
    this.activity.loadData(1);
  }
}
