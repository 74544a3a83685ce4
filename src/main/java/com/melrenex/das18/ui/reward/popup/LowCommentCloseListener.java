/*
 * Closes the low comment score dialog when its close area is tapped, with no other effect.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class LowCommentCloseListener implements View.OnClickListener {
  final LowCommentScoreDialog dialog;

  LowCommentCloseListener(final LowCommentScoreDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
  }
}
