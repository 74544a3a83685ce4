/*
 * Init listener for the recognizer: it logs the result code and, for any non-zero code, stops
 * recognition if the owning SpeechInput has a recognizer.
 */
package com.melrenex.das18.speech;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

    final SpeechInput owner;
    SpeechInitListener(SpeechInput speechInput) {
        owner = speechInput;
    }

    public void onInit(int code) {
        Log.e("XDCG", "InitListener init() code = " + code);
        if (code != 0 && owner.recognizer != null) { // 初始化失败
            owner.stopRecognition();
        }
    }
}
