/*
 * Runnable posted to the icon view that swaps the volume icon to the drawable at the given index
 * of volumeIcons.
 */
package com.melrenex.das18.speech;

class LevelIconUpdater implements Runnable {
    final SpeechDialog dialog;
    private final int level;
    LevelIconUpdater(SpeechDialog speechDialog, int levelId) {
        dialog = speechDialog;
        level = levelId;
    }

    public void run() {
        dialog.iconView.setBackgroundResource(dialog.volumeIcons[level]);
    }
}
