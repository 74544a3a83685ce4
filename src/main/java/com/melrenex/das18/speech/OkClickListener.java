/*
 * Click handler for the dialog's OK area: it runs any dismiss callback and clears it, so the
 * following dismiss() does not run it a second time.
 */
package com.melrenex.das18.speech;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final SpeechDialog dialog;
    OkClickListener(SpeechDialog speechDialog) {
        dialog = speechDialog;
    }

    public void onClick(View view) {
        if (dialog.dismissCallback != null) {
            dialog.dismissCallback.onDismiss();
            dialog.dismissCallback = null;
        }
        dialog.dismiss();
    }
}
