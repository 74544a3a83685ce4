/*
 * Centers qrLayout vertically once it is shorter than the screen, then unregisters itself; the top
 * padding is 56 less than the bottom, so screen 1920 and content 1200 give top 304 and bottom 360.
 */
package com.melrenex.das18.ui.mine.lincenses;

import android.view.ViewTreeObserver;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MyLicensesActivity activity;

	PaddingLayoutListener(MyLicensesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int screenHeight = activity.getScreenHeight();
		int contentHeight = activity.qrLayout.getHeight();
		if (contentHeight < screenHeight) {
			activity.qrLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
			activity.qrLayout
					.setPadding(activity.qrLayout.getPaddingLeft(),
							(screenHeight - contentHeight) / 2 - 56,
							activity.qrLayout.getPaddingRight(),
							(screenHeight - contentHeight) / 2);
		}
	}
}
