/*
 * Shows an error dialog with the given text on the UI thread and replaces the listening dialog;
 * closing the new dialog stops recognition through DialogDismissListener.
 */
package com.melrenex.das18.speech;

import com.melrenex.das18.R;

/**
 * 提供了语音输入的执行报错提示
 * 
 */
class ShowDialogRunnable implements Runnable {

	final SpeechInput owner;
	private final String text;

	ShowDialogRunnable(SpeechInput in, String message) {
		owner = in;
		text = message;
	}

	public void run() {
		if (owner.dialog != null) {
			// For example, ShowToastRunnable closes the listening dialog, and that dialog's
			// DialogCancelListener queues this runnable, which then returns here.
			if (!owner.dialog.isShowing()) { // 已经取消了语音输入
				return; // 则不再继续提示异常
			} else {
				owner.dialog.dismiss();
			}
		}

		owner.dialog = new SpeechDialog(owner.context,
				R.style.dialog_transparent);
		owner.dialog.setTitleText(text);
		owner.dialog.applyErrorStyle();

		owner.dialog.setDismissCallback(new DialogDismissListener(this));
		owner.dialog.show();
	}
}
