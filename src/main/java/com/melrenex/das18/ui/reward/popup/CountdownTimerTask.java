/*
 * Timer task that runs on the Timer's background thread and posts a CountdownTickTask to tipText,
 * so the view updates run on the UI thread.
 */
package com.melrenex.das18.ui.reward.popup;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
  final CountdownPopup popup;

  CountdownTimerTask(final CountdownPopup popup) {
    this.popup = popup;
  }

  @Override
  public void run() {
    popup.tipText.post(new CountdownTickTask(this));

  }

}
