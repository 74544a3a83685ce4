/*
 * Dialog button handler that opens the user account screen, then dismisses the lunch details
 * dialog and clears its reference.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

import com.melrenex.das18.ui.mine.myaccount.UserAccountActivity;

class ViewAccountClickListener implements View.OnClickListener
{
  final LunchDetailsActivity activity;

  ViewAccountClickListener(final LunchDetailsActivity mylunchdetails)
  {
    this.activity = mylunchdetails;
  }

  @Override
  public void onClick(View v)
  {
    activity.openActivity(UserAccountActivity.class);
    activity.cancelDialog.dismiss();
    activity.cancelDialog = null;
  }
}
