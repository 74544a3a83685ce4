/*
 * Applies a state filter chosen in the popup: stores its id, closes the popup, and reloads the
 * order list from page 1 through loadData(1).
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.ui.mine.myaccount.FilterPopupWindow;

class LunchStateSelectListener implements FilterPopupWindow.FilterSelectionListener
{
  final MyLunchOrderListActivity activity;

  LunchStateSelectListener(final MyLunchOrderListActivity myorderlist)
  {
    this.activity = myorderlist;
  }

  public void onSelected(String name, int id)
  {
    this.activity.stateIndex = id;
    this.activity.popup.dismiss();
    this.activity.popup = null;

    this.activity.page = 1;
    this.activity.loadData(1);
  }
}
