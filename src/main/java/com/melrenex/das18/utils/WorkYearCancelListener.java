/*
 * Closes the year dialog without calling its listener, so nothing is reported.
 */
package com.melrenex.das18.utils;

import android.view.View;

class WorkYearCancelListener implements View.OnClickListener {
    final WorkYearDialog owner;

    WorkYearCancelListener(WorkYearDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.dialog.dismiss();
    }

}
