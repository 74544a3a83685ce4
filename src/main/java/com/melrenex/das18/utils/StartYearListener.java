/*
 * Keeps the dialog's start position and start year in step with the start wheel, so confirm
 * reports what that wheel shows.
 */
package com.melrenex.das18.utils;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

class StartYearListener implements OnWheelChangedListener {
    final WorkYearDialog owner;

    StartYearListener(WorkYearDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.startIndex = newValue;
        owner.startYear = owner.startYears.get(newValue);
    }
}
