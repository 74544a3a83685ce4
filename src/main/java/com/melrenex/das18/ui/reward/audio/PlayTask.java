package com.melrenex.das18.ui.reward.audio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the recorder's outputDir + fileName + ".amr" with a MediaPlayer created per call.
 */
class PlayTask implements Runnable {
    final AudioRecorder recorder;
    private final String fileName;

    PlayTask(AudioRecorder recorder, String fileName) {
        this.recorder = recorder;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        final MediaPlayer player = new MediaPlayer();

        try {
            // Errors from setDataSource or prepare are thrown and handled below, not passed to
            // this listener.
            player.setOnErrorListener(new PlayerErrorListener(this, player));

            player.setDataSource(recorder.outputDir + fileName + ".amr");

            player.prepare();

            player.setOnPreparedListener(new PlayerPreparedListener(this, player));

        } catch (Exception e) {
            Log.e("PlayTask", "Unable to play " + fileName, e);
            player.release();
            return;
        }
        player.setOnCompletionListener(new PlayerCompletionListener(this, player));
    }
}
