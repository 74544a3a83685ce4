package com.melrenex.das18.ui.reward.audio;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final PlayTask task;
    private final MediaPlayer player;

    PlayerErrorListener(PlayTask task, MediaPlayer player) {
        this.task = task;
        this.player = player;
    }

    /**
     * Releases the player. Returning false makes MediaPlayer also call the completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        player.release();
        return false;
    }
}
