package com.melrenex.das18.ui.square.sweep;

import android.media.MediaPlayer;

//  seek到文件开头
class SeekToStartListener implements MediaPlayer.OnCompletionListener
{
    final MipcaActivityCapture capture;
    SeekToStartListener( MipcaActivityCapture capture)
    {
        this.capture = capture;
    }
    public void onCompletion(MediaPlayer mp)
    {
        // Rewinds after each beep so the same prepared player can play again.
        mp.seekTo(0);
    }
}
