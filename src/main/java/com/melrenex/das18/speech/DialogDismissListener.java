/*
 * Dismiss callback for the error dialog built by ShowDialogRunnable: it stops recognition through
 * the owning SpeechInput, then closes that dialog if it is still showing.
 */
package com.melrenex.das18.speech;

class DialogDismissListener implements SpeechDialog.DismissCallback {
    final ShowDialogRunnable owner;

    DialogDismissListener(ShowDialogRunnable showDialogRunnable) {
        owner = showDialogRunnable;
    }

    // 提示对话框关闭时停止识别
    public void onDismiss() {
        owner.owner.stopRecognition();

        if (owner.owner.dialog.isShowing()) {
            owner.owner.dialog.dismiss();
        }
    }
}
