/*
 * Finishes the given logoActivity when the dialog button it is attached to is clicked, whatever
 * button index arrives.
 */
package com.melrenex.das18.ui.load;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final logoActivity activity;

    FinishClickListener(logoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
