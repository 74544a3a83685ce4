/*
 * Receives recognizer callbacks and turns them into UI updates through the owning SpeechInput.
 * Volume levels drive the dialog icon, each result is handed to ResultAppender on the UI thread,
 * and errors become message dialogs. End of speech, the last result and SDK events each show a
 * toast.
 */
package com.melrenex.das18.speech;

import android.app.Activity;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.melrenex.das18.R;

class SpeechResultListener implements RecognizerListener {

    final SpeechInput owner;
    SpeechResultListener(SpeechInput speechInput) {
        owner = speechInput;
    }

    public void onVolumeChanged(int level) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.setVolumeLevel(level);
        }
    }

    public void onResult(RecognizerResult recognizerresult, boolean isLast) {
        // 识别回调不在主线程，刷新UI需切换到主线程
        ((Activity) owner.context)
                .runOnUiThread(new ResultAppender(this, recognizerresult));

        // The last result also triggers the same end toast that onEndOfSpeech shows.
        if (isLast) {
            owner.showToast(owner.context.getResources().getString(R.string.speech_handler_msg_7));
        }
    }

    public void onError(SpeechError error) {
        // Error codes map to three messages: 10118 to msg_3, 10132 or 10114 to msg_4, and any
        // other code to msg_5.
        if (error.getErrorCode() == 10118) {
            owner.showMessage(owner.context.getResources().getString(R.string.speech_handler_msg_3));
        } else

        if (error.getErrorCode() == 10132
                || error.getErrorCode() == 10114) {
            owner.showMessage(owner.context.getResources().getString(R.string.speech_handler_msg_4));
        } else {
            owner.showMessage(owner.context.getResources().getString(R.string.speech_handler_msg_5));
        }
    }

    public void onBeginOfSpeech() {
    }

    public void onEndOfSpeech() {
    	owner.showToast(owner.context.getResources().getString(R.string.speech_handler_msg_7));
    }

    public void onEvent(int i, int j, int k, String s) {
    	owner.showToast(s);
    }
}
