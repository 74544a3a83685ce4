/*
 * Dismiss callback for the listening dialog: when the dialog closes, the owning SpeechInput's
 * recognizer stops listening and a message dialog is queued.
 */
package com.melrenex.das18.speech;

import com.melrenex.das18.R;

class DialogCancelListener implements SpeechDialog.DismissCallback {

    final SpeechInput owner;

    DialogCancelListener(SpeechInput speechInput) {
        owner = speechInput;
    }

    // 识别对话框关闭时停止识别并提示
    public void onDismiss() {
        owner.recognizer.stopListening();
        owner.showMessage(owner.context.getResources().getString(
                R.string.speech_handler_msg_1));
    }
}
