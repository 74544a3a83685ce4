/*
 * Confirm callback that places a call to the given number from the order details screen once the
 * user accepts the dialog.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.content.Intent;
import android.net.Uri;

import com.melrenex.das18.utils.ExitConfirmDialog;

class CallPhoneCallback implements ExitConfirmDialog.OkCallback
{
  private final String phoneNumber;
  final MyLunchOrderDetailsActivity activity;

  CallPhoneCallback(final MyLunchOrderDetailsActivity myorderdetails, String phoneNumber)
  {
    this.activity = myorderdetails;
    this.phoneNumber = phoneNumber;
  }

  public void onOk()
  {
    // ACTION_CALL dials at once instead of opening the dialer, and the number is appended to tel:
    // as given.
    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNumber));
    this.activity.startActivity(intent);
  }
}
