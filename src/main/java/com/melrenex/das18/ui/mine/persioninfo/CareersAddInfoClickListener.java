/*
 * Routes taps on the add-career page: the right layout submits, the year layout opens a year-range
 * picker, the company and position layouts open the shared name-edit screen for a result, and the
 * left layout closes the page. The picker's choice comes back through CareerPeriodPickedListener,
 * which holds this listener to reach the activity.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.WorkYearDialog;

class CareersAddInfoClickListener implements View.OnClickListener {

    final PersonalCareersAddInfoActivity activity;

    CareersAddInfoClickListener(PersonalCareersAddInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity, so a tap on any other view does nothing.
        if (activity.rightLayout == v) {
            activity.submitCareer();
        } else if (activity.yearLayout == v) {
            // A new dialog is built on each tap and seeded with the activity's current start and
            // end years, so reopening the picker starts from the last choice.
            activity.pickerDialog = new WorkYearDialog(activity.getActivityContext(), 0);
            activity.pickerDialog.setStartYear(activity.startYear);
            activity.pickerDialog.setEndYear(activity.endYear);
            activity.pickerDialog.showDialog(activity.yearText);
            activity.pickerDialog.setListener(new CareerPeriodPickedListener(this));
        } else if (activity.companyLayout == v) {
            // Company and position open the same edit screen. The flag extra selects which list it
            // serves, the current label text prefills it, and each branch uses its own request
            // code.
            Intent intent = new Intent(activity,
                    PersionNameEditActivity.class);
            intent.putExtra("flag", "SELECT_LIST_COMPANY");
            intent.putExtra("career", true);
            intent.putExtra("TXT_MESSAGE_EDIT", activity.companyText.getText().toString());
            activity.startActivityForResult(intent, 65680);
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (activity.positionLayout == v) {
            Intent intent = new Intent(activity,
                    PersionNameEditActivity.class);
            intent.putExtra("flag", "SELECT_LIST_POSITION");
            intent.putExtra("career", true);
            intent.putExtra("TXT_MESSAGE_EDIT", activity.positionText.getText().toString());
            activity.startActivityForResult(intent, 65681);
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (activity.leftLayout == v) {
            activity.finish();
        }

    }

}
