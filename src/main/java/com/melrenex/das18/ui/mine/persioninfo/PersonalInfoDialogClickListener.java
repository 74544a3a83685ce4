/*
 * Any tap sets photoTarget to 1 before openCamera runs and then closes the photo dialog, and the
 * clicked view is not checked.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class PersonalInfoDialogClickListener implements View.OnClickListener {

    final PersonalInformationActivity activity;

    PersonalInfoDialogClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoTarget = 1;
        activity.openCamera();
        activity.photoDialog.dismiss();
    }

}
