/*
 * Scrolls the zhike fragment's scroll view to its top, reaching the fragment through the callback
 * that posted this task.
 */
package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

/**
 * 滑动到上方
 */
class ZhiKeScrollTopTask implements Runnable {

	final ZhiKeOrgCallback callback;

	ZhiKeScrollTopTask(ZhiKeOrgCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

}
