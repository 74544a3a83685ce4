/*
 * Closes the comment score dialog when its close area is tapped, with no other effect.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class CommentScoreCloseListener implements View.OnClickListener {
  final CommentScoreDialog dialog;

  CommentScoreCloseListener(final CommentScoreDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
  }
}
