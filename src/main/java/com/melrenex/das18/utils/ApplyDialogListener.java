/*
 * Handles the OK button of the dialog that RewardHelper shows for an incomplete profile. With no
 * custom message, it opens PersonalInformationActivity with a "level" extra of "0" through the
 * owner's openActivity. With a message, it only dismisses the owner's dialog and clears the field,
 * so the next showApplyDialog builds a new dialog.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.content.Intent;

import com.melrenex.das18.ui.mine.persioninfo.PersonalInformationActivity;

class ApplyDialogListener implements ExitConfirmDialog.OkCallback {
    final RewardHelper owner;
    private final String message;
    private final Context context;

    ApplyDialogListener(RewardHelper owner, String message, Context context) {
        this.owner = owner;
        this.message = message;
        this.context = context;
    }

    @Override
    public void onConfirm() {
            // message is the same value that showApplyDialog put on the OK button, so a custom
            // button text also switches the action to dismiss-only.
            if (message == null) {
                Intent intent = new Intent();
                intent.putExtra("level", "0");

                /*************** 跳转到完善资料界面 ***************/
                owner.openActivity(PersonalInformationActivity.class, intent, context);
            }else{

                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                    owner.dialog = null;
                }
            }
    }
}
