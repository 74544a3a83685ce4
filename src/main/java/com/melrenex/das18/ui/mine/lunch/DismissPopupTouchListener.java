/*
 * Closes the order list's popup, if one is open, on any touch of the watched view, and clears the
 * popup field.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener
{
  final MyLunchOrderListActivity activity;

  DismissPopupTouchListener(final MyLunchOrderListActivity myorderlist)
  {
    this.activity = myorderlist;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    if (this.activity.popup != null)
    {
      this.activity.popup.dismiss();
      this.activity.popup = null;
    }
    // Returning false leaves the touch unconsumed, so the view still handles it as usual.
    return false;
  }
}
