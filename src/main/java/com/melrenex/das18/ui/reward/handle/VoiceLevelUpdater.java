package com.melrenex.das18.ui.reward.handle;

/** Runnable that updates the voice level indicator on the UI thread. */
class VoiceLevelUpdater implements Runnable {

    final VoiceRecordListener outer;
    private final int level;

    VoiceLevelUpdater(VoiceRecordListener outer, int level) {
        this.outer = outer;
        this.level = level;
    }

    @Override
    public void run() {
        // The level is passed to the popup unchanged, with no clamping.
        outer.activity.payPopup.setLevel(level);
    }
}
