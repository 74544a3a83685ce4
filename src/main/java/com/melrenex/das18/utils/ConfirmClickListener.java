/*
 * Handles the dialog's confirm button. A range whose end lies before its start only shows a short
 * toast; otherwise the selection is reported and the dialog closes.
 */
package com.melrenex.das18.utils;

import android.view.View;
import android.widget.Toast;

import com.melrenex.das18.R;

class ConfirmClickListener implements View.OnClickListener {
    final WorkYearDialog owner;

    ConfirmClickListener(WorkYearDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        // Positions are compared, not year text, so the now entry, last in the end list, counts as
        // the latest.
        if (owner.endIndex < owner.startIndex) {
            Toast.makeText(owner.context, owner.context.getResources().
                    getString(R.string.user_info_select_in_work_years), Toast.LENGTH_SHORT).show();
            return;
        }
        if (owner.listener != null) {
            owner.listener.onYearSelected("", owner.startYear + "", owner.endYear + "", owner.startIndex, owner.endIndex);
        }
        owner.dialog.dismiss();
    }
}
