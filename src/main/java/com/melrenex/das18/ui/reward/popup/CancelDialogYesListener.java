/*
 * Click handler for the cancel dialog's "yes" button; a tap runs submit, which ignores it while
 * the reason is too long.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class CancelDialogYesListener implements View.OnClickListener {
  final CreditsQuestionCancelDialog dialog;

  CancelDialogYesListener(final CreditsQuestionCancelDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {
    dialog.submit();
  }
}
