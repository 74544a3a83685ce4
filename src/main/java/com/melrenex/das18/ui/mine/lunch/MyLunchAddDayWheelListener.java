/*
 * Wheel listener that copies each newly selected day position into MyLunchAddActivity.dayIndex, so
 * the activity reads the choice from its own field.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

class MyLunchAddDayWheelListener implements OnWheelChangedListener {
    final MyLunchAddActivity activity;

    MyLunchAddDayWheelListener(MyLunchAddActivity myLunchAddActivity) {
        this.activity = myLunchAddActivity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        this.activity.dayIndex = newIndex;
    }
}
