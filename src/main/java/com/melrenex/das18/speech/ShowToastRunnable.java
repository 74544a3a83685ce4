/*
 * Runs on the UI thread: it closes the current dialog, which fires that dialog's dismiss callback,
 * shows the message in the shared toast and cancels any timeout timer.
 */
package com.melrenex.das18.speech;

/**
 * 提供语音输入的提示信息
 * 
 */
class ShowToastRunnable implements Runnable {

	final SpeechInput owner;
	private final String text;

	ShowToastRunnable(SpeechInput in, String message) {
		owner = in;
		this.text = message;
	}

	public void run() {
		owner.dialog.dismiss();
		owner.toast.setText(text);
		owner.toast.show();
		if (owner.timeoutTimer != null) {
			owner.timeoutTimer.cancel();
		}
	}
}
