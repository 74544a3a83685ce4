/*
 * Resets the order list to page 1, reloads it with loadData(1), then signals that loading has
 * finished.
 */
package com.melrenex.das18.ui.mine.lunch;

class RefreshListRunnable implements Runnable
{
  final MyLunchOrderListActivity activity;

  RefreshListRunnable(final MyLunchOrderListActivity myorderlist)
  {
    this.activity = myorderlist;
  }

  public void run()
  {
    this.activity.page = 1;
    this.activity.loadData(1);
    this.activity.onLoadFinished();
  }
}
