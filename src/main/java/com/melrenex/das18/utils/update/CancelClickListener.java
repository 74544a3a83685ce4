/*
 * Handles the Cancel button of the update progress dialog; cancelling the dialog triggers its
 * cancel listener, which stops the download.
 */
package com.melrenex.das18.utils.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    CancelClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checker.progressDialog.cancel();
    }
}
