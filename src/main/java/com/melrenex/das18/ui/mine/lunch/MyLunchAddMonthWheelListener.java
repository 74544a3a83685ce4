/*
 * Month wheel listener that records the month, rebuilds the day labels for that month and resets
 * the day wheel to its first entry; the year used is this year when yearIndex is 0 and next year
 * otherwise.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

import java.util.Calendar;

class MyLunchAddMonthWheelListener implements OnWheelChangedListener {
    final MyLunchAddActivity activity;
    private final WheelView dayWheel;

    MyLunchAddMonthWheelListener(MyLunchAddActivity myLunchAddActivity, WheelView wheelView) {
        this.activity = myLunchAddActivity;
        this.dayWheel = wheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        this.activity.monthIndex = newIndex;
        // Field 1 is Calendar.YEAR, so any non-zero year wheel position moves the lookup one year
        // ahead.
        int year = Calendar.getInstance().get(1);
        if (this.activity.yearIndex != 0) {
            year++;
        }
        try {
            // monthIndex is zero-based, so position 1 builds a "year-2" key; if daysInMonth
            // throws, the catch below leaves the old day list untouched because clear has not run
            // yet.
            int days = this.activity.daysInMonth(new StringBuilder(String.valueOf(year)).append("-").append(this.activity.monthIndex + 1).toString());
            this.activity.dayOptions.clear();
            for (int i = 1; i <= days; i++) {
                this.activity.dayOptions.add(new StringBuilder(String.valueOf(i)).append("日").toString());
            }
            this.dayWheel.setViewAdapter(this.activity.new StringListAdapter(this.activity.dayOptions));
            // The wheel position and dayIndex are reset together so the stored index cannot point
            // past the end of a shorter month.
            this.dayWheel.setCurrentItem(0);
            this.activity.dayIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
