/*
 * Ok-area handler for TipMessageDialog: dismisses the dialog first, then calls the ok callback if
 * one was set.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class TipDialogOkListener implements View.OnClickListener {
  final TipMessageDialog dialog;

  TipDialogOkListener(final TipMessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
    if (dialog.okListener != null) {
      dialog.okListener.onOk();
    }
  }
}
