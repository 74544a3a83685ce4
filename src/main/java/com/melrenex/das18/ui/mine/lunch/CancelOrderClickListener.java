/*
 * Click handler for the confirm button of the order details cancel dialog: it starts the lunch
 * cancellation, then dismisses the dialog.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class CancelOrderClickListener implements View.OnClickListener
{
  final MyLunchOrderDetailsActivity activity;

  CancelOrderClickListener(final MyLunchOrderDetailsActivity myorderdetails)
  {
    this.activity = myorderdetails;
  }

  public void onClick(View v)
  {
    this.activity.cancelLunch();
    this.activity.cancelDialog.dismiss();
  }
}
