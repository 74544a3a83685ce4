/*
 * Loads the popup's gif at the given index into its GifView, draws it in cover mode, and plays the
 * matching sound.
 */
package com.melrenex.das18.ui.reward.popup;

import com.melrenex.das18.utils.view.gifview.GifView;

class GifShowRunnable implements Runnable {
	final RewardGifPopup owner;
	private final int index;

	GifShowRunnable(RewardGifPopup o, int i) {
		this.owner = o;
		this.index = i;
	}

	@Override
	public void run() {
		try {
			// dismiss sets gifView to null, so a run still queued after dismissal does nothing.
			if (owner.gifView != null) {
				owner.gifView.loadGif(owner.gifImages[this.index], new GifPlayListener(this));
				owner.gifView.setGifImageType(GifView.GifType.COVER);
				owner.playSound(this.index);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		}
	}
}
