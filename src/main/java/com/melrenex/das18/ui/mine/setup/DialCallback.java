/*
 * Confirms, then dials: when the exit-confirm dialog's OK is pressed, it builds an ACTION_CALL
 * intent for "tel:" plus the stored number and starts it from the settings activity.
 */
package com.melrenex.das18.ui.mine.setup;

import android.content.Intent;
import android.net.Uri;

import com.melrenex.das18.utils.ExitConfirmDialog;

class DialCallback implements ExitConfirmDialog.OkCallback {

    final UserSetUpActivity activity;
    private final String phoneNumber;

    DialCallback(UserSetUpActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onOk() {
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(it);
    }

}
