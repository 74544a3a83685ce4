/*
 * On OK, sends the activity's selected wheel value under the key given at construction, then
 * disables the work-time layout so it no longer takes taps.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.utils.ExitConfirmDialog;

class PersonalInfoConfirmCallback implements ExitConfirmDialog.OkCallback {

    final PersonalInformationActivity activity;
    private final String key;

    PersonalInfoConfirmCallback(PersonalInformationActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onOk() {
        activity.submitParam(key, activity.selectedWheelValue);
        activity.workTimeLayout.setEnabled(false);
    }

}
