/*
 * Cancel-area handler for TipMessageDialog: dismisses the dialog, then calls the cancel callback
 * if one was set.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class TipDialogCancelButtonListener implements View.OnClickListener {
  final TipMessageDialog dialog;

  TipDialogCancelButtonListener(final TipMessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
    if (dialog.cancelListener != null)
      dialog.cancelListener.onCancel();
  }
}
