/*
 * Shows the clear button on focus only when the name field has text; losing focus always hides it,
 * and focusing an empty field leaves it unchanged.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class NameEditFocusListener implements View.OnFocusChangeListener {
	final PersionNameEditActivity activity;

	NameEditFocusListener(PersionNameEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) { // 获得焦点且有内容时显示清除按钮
			if (activity.nameEdit.getText().length() > 0) {
				activity.clearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			activity.clearLayout.setVisibility(View.GONE);
		}
	}
}
