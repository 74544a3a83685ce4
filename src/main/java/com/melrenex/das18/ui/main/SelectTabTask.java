/*
 * Runnable that looks up a fragment by its tag, switches that fragment to its tab 1, and then
 * dismisses the progress dialog.
 */
package com.melrenex.das18.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melrenex.das18.ui.find.FindFragment;
import com.melrenex.das18.utils.ProgressDialogHelper;

class SelectTabTask implements Runnable {
	final MainTabActivity activity;

	private final FragmentManager fragmentManager;
	private final String tabTag;

	SelectTabTask(MainTabActivity activity, FragmentManager fragmentManager, String tabTag) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.tabTag = tabTag;
	}

	@Override
	public void run() {
		Fragment fragment = fragmentManager.findFragmentByTag(tabTag);
		// If no fragment has that tag, the selection is skipped but the dialog is still dismissed.
		// A fragment that is found must be a FindFragment, or the cast throws.
		if (null != fragment) {
			((FindFragment) fragment).selectTab(1);
		}
		ProgressDialogHelper.getInstance().dismissDialog();
	}
}
