/*
 * Wheel listener that stores the selected year position in the add activity, where the month
 * listener treats 0 as this year.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

class MyLunchAddYearWheelListener implements OnWheelChangedListener {
    final MyLunchAddActivity activity;

    MyLunchAddYearWheelListener(MyLunchAddActivity myLunchAddActivity) {
        this.activity = myLunchAddActivity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        this.activity.yearIndex = newIndex;
    }
}
