/*
 * Delayed task posted by AreaGroupExpandListener that moves the list's selection to the group
 * expanded 500 ms earlier.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.widget.ExpandableListView;

class GroupSelectRunnable implements Runnable {
	final AreaGroupExpandListener parent;
	private final ExpandableListView view;
	private final int position;

	GroupSelectRunnable(AreaGroupExpandListener parent,
			ExpandableListView view, int position) {
		this.parent = parent;
		this.view = view;
		this.position = position;
	}

	public void run() {
		view.setSelectedGroup(position);
	}
}
