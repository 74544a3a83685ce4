package com.melrenex.das18.ui.reward.audio;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayTask task;
    private final MediaPlayer player;

    PlayerPreparedListener(PlayTask task, MediaPlayer player) {
        this.task = task;
        this.player = player;
    }

    /**
     * Starts playback when the player reports it is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
    }
}
