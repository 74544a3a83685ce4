/*
 * Handles a tap on one row of QuestionMenuPopup: dismisses the popup first, then, if a listener is
 * set, passes the row's text, its position and the popup's type code.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
  final QuestionMenuPopup.MenuAdapter adapter;
  private final int position;

  MenuItemClickListener(final QuestionMenuPopup.MenuAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(final View view) {
    adapter.outer.dismiss();
    if (adapter.outer.listener != null)
      adapter.outer.listener.onItemSelected(adapter.outer.items[position], position, adapter.outer.type);
  }

}
