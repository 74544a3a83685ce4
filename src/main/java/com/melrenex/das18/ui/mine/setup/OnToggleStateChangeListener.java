package com.melrenex.das18.ui.mine.setup;

/**
 * Told when the user flips a SlideButton.
 */
public interface OnToggleStateChangeListener {

	/** on is the new state. */
	void onToggleStateChanged(boolean on);
}
