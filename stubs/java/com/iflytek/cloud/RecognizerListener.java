/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.RecognizerListener), with the old
 * signatures the app implements: onVolumeChanged(int) and onEvent(int,int,int,String).
 */
package com.iflytek.cloud;

public interface RecognizerListener {

    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, String msg);
}
