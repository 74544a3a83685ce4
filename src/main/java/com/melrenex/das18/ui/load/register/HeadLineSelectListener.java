/*
 * Returns the headline bound to one clicked view to the calling screen, then closes the selection
 * activity with a slide-in transition.
 */
package com.melrenex.das18.ui.load.register;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;

class HeadLineSelectListener implements View.OnClickListener {
	final SelectHeadLineActivity activity;
	private final String headline;

	HeadLineSelectListener(SelectHeadLineActivity activity, String headline) {
		this.activity = activity;
		this.headline = headline;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("select_headline", headline);
		// The result is set before finish() so the caller receives result code 65682 and the
		// "select_headline" extra.
		activity.setResult(65682, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
