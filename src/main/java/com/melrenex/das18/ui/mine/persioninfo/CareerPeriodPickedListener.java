/*
 * Receives the year range chosen in the add page's picker and keeps it on the activity, where the
 * click listener reads it to seed the next picker, then shows the range in the year label.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.WorkYearDialog;

class CareerPeriodPickedListener implements WorkYearDialog.OnYearSelectedListener {

    final CareersAddInfoClickListener parent;

    CareerPeriodPickedListener(CareersAddInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onYearSelected(String s, String startYear, String endYear, int position1, int position2) {
        parent.activity.startYear = startYear;
        parent.activity.endYear = endYear;
        // When the end year equals the localized "now" text, the label is the start year, a hyphen
        // and that text; any other end year also gets the year suffix string appended.
        if (parent.activity.endYear.equals(parent.activity.getResources().getString(R.string.now))) {
            parent.activity.yearText.setText(parent.activity.startYear + "-" + parent.activity.endYear);
        } else {
            parent.activity.yearText.setText(parent.activity.startYear + "-" + parent.activity.endYear +
                    parent.activity.getResources().getString(R.string.user_info_cereer_year));
        }
    }
}
