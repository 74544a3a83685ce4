/*
 * Confirm-button handler shared by the lunch details dialogs. The action code picks what runs,
 * then the dialog is dismissed and its field cleared.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class DialogActionClickListener implements View.OnClickListener
{
  final LunchDetailsActivity activity;
  private final int action;

  DialogActionClickListener(final LunchDetailsActivity mylunchdetails, int action)
  {
    this.activity = mylunchdetails;
    this.action = action;
  }

  public void onClick(View v)
  {
    // Codes 1, 2 and 3 map to cancel, delete and book; any other value only closes the dialog.
    if (this.action == 1)
    {
      this.activity.cancelLunch();
    }
    else if (this.action == 2)
    {
      this.activity.deleteLunch();
    }
    else if (this.action == 3)
    {
      this.activity.bookLunch();
    }
    activity.cancelDialog.dismiss();
    activity.cancelDialog = null;
  }
}
