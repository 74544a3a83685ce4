/*
 * Runs when the update progress dialog is cancelled and closes the running task's downloader; it
 * does nothing when no download task was ever started.
 */
package com.melrenex.das18.utils.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final UpdateChecker checker;

    CancelListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (checker.downloadTask != null) {
            checker.downloadTask.cancelDownload();
        }
    }
}
