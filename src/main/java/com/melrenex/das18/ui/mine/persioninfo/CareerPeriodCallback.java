/*
 * Applies a year range picked for the career at a fixed list position by writing it into that
 * entry and then either sending the change or only redrawing the list.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.utils.WorkYearDialog;

class CareerPeriodCallback implements WorkYearDialog.OnYearSelectedListener {

    final PersonalCareersActivity activity;
    private final int position;

    CareerPeriodCallback(PersonalCareersActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onYearSelected(String s, String startYear, String endYear, int position1, int position2) {
        // The entry keeps the start year in its token and the end year in its email, and its
        // nickname holds the two joined by a hyphen.
        activity.careers.get(position).setToken(startYear);
        activity.careers.get(position).setEmail(endYear);
        String year = startYear + "-" + endYear;
        activity.careers.get(position).setNickname(year);
        // A disabled entry goes straight to updateCareer, while an enabled one only has its row
        // redrawn.
        if (!activity.careers.get(position).isEnabled()) {
            activity.updateCareer();
        } else {
            activity.careersAdapter.notifyDataSetChanged();
        }
    }
}
