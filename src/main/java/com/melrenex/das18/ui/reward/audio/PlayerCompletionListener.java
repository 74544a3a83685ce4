package com.melrenex.das18.ui.reward.audio;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayTask task;
    private final MediaPlayer player;

    PlayerCompletionListener(PlayTask task, MediaPlayer player) {
        this.task = task;
        this.player = player;
    }

    /**
     * Frees the player after playback ends; it must not be used afterwards.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.release();
    }
}
