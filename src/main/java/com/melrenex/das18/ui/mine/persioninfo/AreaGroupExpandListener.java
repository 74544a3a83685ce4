/*
 * Keeps at most one area group open: expanding a group collapses the one stored in the list's
 * lastExpandedGroup, records the new index there, then schedules selection of the new group.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.widget.ExpandableListView;

class AreaGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final AreaExpandableList list;
	private final ExpandableListView view;

	AreaGroupExpandListener(AreaExpandableList list, ExpandableListView view) {
		this.list = list;
		this.view = view;
	}

	public void onGroupExpand(int groupPosition) {
		// -1 means no group is open yet, and expanding the group already recorded skips the
		// collapse.
		if (list.lastExpandedGroup != -1 && list.lastExpandedGroup != groupPosition) {
			view.collapseGroup(list.lastExpandedGroup);
		}
		list.lastExpandedGroup = groupPosition;
		// Selection is posted to run 500 ms later instead of being done inline.
		view.postDelayed(new GroupSelectRunnable(this, view, groupPosition), 500L);
	}
}
