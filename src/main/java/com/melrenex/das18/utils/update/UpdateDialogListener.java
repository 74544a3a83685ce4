/*
 * Handles the OK button of the forced-update dialog: it passes the JSON captured when the dialog
 * was built to startDownload, and reads the context and handler from the checker at click time.
 */
package com.melrenex.das18.utils.update;

import com.melrenex.das18.utils.ExitConfirmDialog;

import org.json.JSONObject;

class UpdateDialogListener implements ExitConfirmDialog.OkCallback {
    final UpdateChecker checker;
    private final JSONObject json;

    UpdateDialogListener(UpdateChecker checker, JSONObject json) {
        this.checker = checker;
        this.json = json;
    }

    @Override
    public void onOk() {
        checker.startDownload(json, checker.context, checker.handler);
    }
}
