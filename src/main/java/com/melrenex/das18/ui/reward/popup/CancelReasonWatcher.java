/*
 * Keeps the dialog's remaining-character count and its "n/20" label in step with the reason text
 * on every edit.
 */
package com.melrenex.das18.ui.reward.popup;

import android.text.Editable;
import android.text.TextWatcher;

class CancelReasonWatcher implements TextWatcher {
  final CreditsQuestionCancelDialog dialog;

  CancelReasonWatcher(final CreditsQuestionCancelDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void afterTextChanged(final Editable s) {
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    // Can go negative: 23 characters give -3 and the label "-3/20", and submit ignores taps while
    // the value is below zero.
    dialog.remainingChars = 20 - s.length();
    dialog.countText.setText(dialog.remainingChars + "/20");
  }
}
