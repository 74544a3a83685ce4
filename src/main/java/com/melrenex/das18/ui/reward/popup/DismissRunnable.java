/*
 * Closes a CoinGifPopup when run, logging any exception from dismiss instead of throwing it.
 */
package com.melrenex.das18.ui.reward.popup;

class DismissRunnable implements Runnable {
	final CoinGifPopup owner;

	DismissRunnable(CoinGifPopup o) {
		owner = o;
	}

	@Override
	public void run() {
		try {
			owner.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
