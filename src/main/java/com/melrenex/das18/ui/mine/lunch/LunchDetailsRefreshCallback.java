/*
 * Confirm callback that switches the lunch details screen to its cancelled display through
 * showCancelledState.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.ExitConfirmDialog;

class LunchDetailsRefreshCallback implements ExitConfirmDialog.OkCallback
{
  final LunchDetailsActivity activity;

  LunchDetailsRefreshCallback(final LunchDetailsActivity mylunchdetails)
  {
    this.activity = mylunchdetails;
  }

  public void onOk()
  {
    this.activity.showCancelledState();
  }
}
