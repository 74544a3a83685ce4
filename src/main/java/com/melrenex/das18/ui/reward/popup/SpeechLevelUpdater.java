/*
 * Sets the popup's level image background to the drawable for one level; setLevel posts it so it
 * runs on the UI thread.
 */
package com.melrenex.das18.ui.reward.popup;

class SpeechLevelUpdater implements Runnable {
  final CountdownPopup popup;
  private final int level;

  SpeechLevelUpdater(final CountdownPopup popup, final int level) {
    this.popup = popup;
    this.level = level;
  }

  @Override
  public void run() {
    // level is 1 to 5 as computed by setLevel, so index 0 is never read from there.
    popup.levelImage.setBackgroundResource(popup.levelImages[level]);
  }
}
