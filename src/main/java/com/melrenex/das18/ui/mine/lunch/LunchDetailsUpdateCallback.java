/*
 * Confirm callback that reloads the lunch details, so the screen shows the server's current data.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.ExitConfirmDialog;

class LunchDetailsUpdateCallback implements ExitConfirmDialog.OkCallback
{
  final LunchDetailsActivity activity;

  LunchDetailsUpdateCallback(final LunchDetailsActivity mylunchdetails)
  {
    this.activity = mylunchdetails;
  }

  public void onOk()
  {
    this.activity.loadLunchDetails();
  }
}
