/*
 * Restarts the fragment's square list from page 1 whenever the attached view is tapped.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

class NewSquareClickListener implements View.OnClickListener {

	final NewSquareFragment fragment;

	NewSquareClickListener(NewSquareFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(final View button) {

		fragment.squarePage = 1;
		fragment.loadPage(1);

	}
}
