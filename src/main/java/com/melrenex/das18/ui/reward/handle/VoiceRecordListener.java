/*
 * Passes recorder callbacks to the chat screen. Volume levels go to the recording popup on the UI
 * thread. An error or the end of recording closes the popup and calls stopPayment, and an error
 * also shows a failure toast.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.ui.reward.audio.AudioRecorder;

/**
 * Listens for audio recorder events and updates the recording popup.
 */
class VoiceRecordListener implements AudioRecorder.RecordListener {

    final XunFeiChatActivity activity;

    VoiceRecordListener(XunFeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolume(int level) {
        activity.runOnUiThread(new VoiceLevelUpdater(this, level));
    }

    @Override
    public void onError(int err) {
        activity.payPopup.dismiss();
        activity.stopPayment();
        activity.showToast("语音发送失败!");
    }

    @Override
    public void onRecordFinished() {
        activity.runOnUiThread(activity.payPopup::dismiss);
        activity.stopPayment();
    }
}
