/*
 * Keeps the dialog's end position and end year in step with the end wheel, so confirm reports what
 * that wheel shows.
 */
package com.melrenex.das18.utils;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

class EndYearListener implements OnWheelChangedListener {
    final WorkYearDialog owner;

    EndYearListener(WorkYearDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.endIndex = newValue;
        owner.endYear = owner.endYears.get(newValue);
    }
}
