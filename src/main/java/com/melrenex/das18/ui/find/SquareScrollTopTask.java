/*
 * Scrolls the square fragment's scroll view to its top, reaching the fragment through the callback
 * that posted this task.
 */
package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

/**
 * 滚动到顶部
 */
class SquareScrollTopTask implements Runnable {

	final SquareOrgCallback callback;

	SquareScrollTopTask(SquareOrgCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

}
