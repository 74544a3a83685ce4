/*
 * Forwards gif playback events to the RewardGifPopup. An error is moved to the UI thread, which
 * needs the popup's context to be an Activity; finishing closes the popup directly.
 */
package com.melrenex.das18.ui.reward.popup;

import android.app.Activity;

import com.melrenex.das18.utils.view.gifview.GifListener;

class GifPlayListener implements GifListener {
	final GifShowRunnable runnable;

	GifPlayListener(GifShowRunnable o) {
		runnable = o;
	}

	@Override
	public void onError() {
		((Activity) runnable.owner.context).runOnUiThread(new GifErrorRunnable(this));

	}

	@Override
	public void onFinish(boolean finished) {
		runnable.owner.dismiss();
	}

}
