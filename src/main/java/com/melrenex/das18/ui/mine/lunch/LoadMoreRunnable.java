/*
 * Loads more orders by calling loadData with mode 2 and the current page, then signals that
 * loading has finished.
 */
package com.melrenex.das18.ui.mine.lunch;

class LoadMoreRunnable implements Runnable
{
  final MyLunchOrderListActivity activity;

  LoadMoreRunnable(final MyLunchOrderListActivity myorderlist)
  {
    this.activity = myorderlist;
  }

  public void run()
  {
    this.activity.loadData(2);
    this.activity.onLoadFinished();
  }
}
