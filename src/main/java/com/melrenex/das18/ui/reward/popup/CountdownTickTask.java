/*
 * Runs one countdown step on the UI thread: decrements the popup's seconds and switches which
 * views show.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;

class CountdownTickTask implements Runnable {
  final CountdownTimerTask task;

  CountdownTickTask(final CountdownTimerTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    final CountdownPopup popup = task.popup;
    popup.countdownSeconds--;
    // A value of 10 or more shows "0:" plus the value, e.g. 45 as "0:45"; 1 to 9 hides the clock
    // and level and shows the bare digit in tipText.
    if (popup.countdownSeconds > 9) {
      popup.timeText.setText("0:" + popup.countdownSeconds);
      popup.levelImage.setVisibility(View.VISIBLE);
    } else if (popup.countdownSeconds > 0) {
      popup.timeText.setVisibility(View.GONE);
      popup.levelImage.setVisibility(View.GONE);
      popup.tipText.setVisibility(View.VISIBLE);
      popup.tipText.setText(popup.countdownSeconds + "");
      popup.levelImage.setVisibility(View.GONE);
    } else {
      popup.tipText.setVisibility(View.GONE);
      popup.errorImage.setVisibility(View.VISIBLE);
      if (popup.countdownSeconds < -2) {
        // 倒计时结束，停止计时，只通知一次
        task.cancel();
        popup.dismiss();
        popup.countdownListener.onRecordFinished();
      }
    }
  }

}
