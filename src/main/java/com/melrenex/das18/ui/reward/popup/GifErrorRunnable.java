/*
 * Runs on the UI thread after a gif fails to load. It closes the RewardGifPopup reached through
 * the listener's runnable and shows a short failure toast.
 */
package com.melrenex.das18.ui.reward.popup;

import android.widget.Toast;

import com.melrenex.das18.R;

class GifErrorRunnable implements Runnable {
	final GifPlayListener listener;

	GifErrorRunnable(GifPlayListener gifPlayListener) {
		listener = gifPlayListener;
	}

	@Override
	public void run() {
		listener.runnable.owner.dismiss();
		Toast.makeText(listener.runnable.owner.context, listener.runnable.owner.context.getResources().getString(R.string.reward_cofe_gif_error_fail),
				Toast.LENGTH_SHORT).show();
	}
}
