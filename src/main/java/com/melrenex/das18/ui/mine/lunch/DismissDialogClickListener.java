/*
 * Closes the order details cancel dialog without cancelling anything; unlike the details-screen
 * variant, it keeps the dialog reference.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
  final MyLunchOrderDetailsActivity activity;

  DismissDialogClickListener(final MyLunchOrderDetailsActivity myorderdetails)
  {
    this.activity = myorderdetails;
  }

  public void onClick(View v)
  {
    this.activity.cancelDialog.dismiss();
  }
}
