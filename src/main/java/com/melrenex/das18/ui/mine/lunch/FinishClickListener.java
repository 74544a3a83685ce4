/*
 * Click handler that closes the lunch tip screen by finishing its activity.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
  final MyLunchTipActivity activity;

  FinishClickListener(final MyLunchTipActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.finish();
  }
}
