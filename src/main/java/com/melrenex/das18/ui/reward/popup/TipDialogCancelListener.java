/*
 * Dismisses TipMessageDialog on a tap; the dialog installs it and then replaces it with
 * TipDialogCancelButtonListener.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class TipDialogCancelListener implements View.OnClickListener {
  final TipMessageDialog dialog;

  TipDialogCancelListener(final TipMessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
  }
}
