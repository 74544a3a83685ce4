/*
 * Keeps the add activity's selectedValue equal to the wheel item at the new position.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

import java.util.List;

class WheelSelectListener implements OnWheelChangedListener {

	final MyLunchAddActivity activity;
	private final List items;

	WheelSelectListener(MyLunchAddActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// items is a raw list cast element by element to String, so it must hold only strings, and
		// newValue must be a valid index.
		activity.selectedValue = (String) items.get(newValue);
	}
}
