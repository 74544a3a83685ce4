/*
 * Click handler for the cancel dialog's "no" button; a tap cancels the dialog without sending
 * anything.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class CancelDialogNoListener implements View.OnClickListener {
  final CreditsQuestionCancelDialog dialog;

  CancelDialogNoListener(final CreditsQuestionCancelDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.cancel();
  }
}
