/*
 * Closes the lunch details dialog without running any action, then clears the activity's reference
 * to it.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
  final LunchDetailsActivity activity;

  DismissDialogListener(final LunchDetailsActivity mylunchdetails)
  {
    this.activity = mylunchdetails;
  }

  public void onClick(View v)
  {
    this.activity.cancelDialog.dismiss();
    activity.cancelDialog = null;
  }
}
