/*
 * Records the label at the wheel's new index in selectedWheelValue, which
 * PickerConfirmClickListener later shows and submits on confirm.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

import java.util.List;

class WheelItemSelectedListener implements OnWheelChangedListener {
	final PersonalInformationActivity activity;
	private final List items;

	WheelItemSelectedListener(PersonalInformationActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// items must hold Strings at every index the wheel can reach, since the value is cast
		// directly.
		activity.selectedWheelValue = (String) items.get(newValue);
	}
}
