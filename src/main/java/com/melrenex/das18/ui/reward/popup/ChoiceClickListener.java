/*
 * Click handler for one choice of a MenuPopup: it reports the captured TextView's id and index,
 * with an empty string, to the popup's listener if one is set, then dismisses the popup.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;
import android.widget.TextView;

class ChoiceClickListener implements View.OnClickListener {
  final MenuPopup popup;
  private final TextView view;
  private final int index;

  ChoiceClickListener(final MenuPopup popup, final TextView view, final int index) {
    this.popup = popup;
    this.view = view;
    this.index = index;
  }

  @Override
  public void onClick(final View v) {
    // Uses the id of the TextView given at construction, not of the clicked view v.
    if (popup.listener != null)
      popup.listener.onMenuItemClick(view.getId(), index, "");
    popup.dismiss();
  }

}
