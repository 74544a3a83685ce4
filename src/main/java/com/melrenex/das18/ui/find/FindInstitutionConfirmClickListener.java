/*
 * Confirms the institution chosen in FindInstitutionSelectActivity. A click on the right header
 * layout either warns that nothing is selected, or returns the chosen entry's id and name to the
 * calling activity and closes the screen with a slide animation.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;


class FindInstitutionConfirmClickListener implements View.OnClickListener {
    final FindInstitutionSelectActivity activity;

    FindInstitutionConfirmClickListener(FindInstitutionSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(view == this.activity.rightLayout) {
            // The adapter's selected index is used directly as an index into institutionList, so
            // indices 0 and 1 return the placeholder rows added by FindInstitutionSelectCallback;
            // only a negative index counts as no choice.
            if(this.activity.adapter.getSelectedIndex() <= -1) {
                this.activity.showToast(this.activity.getResources().
                        getString(R.string.ask_question_select_head_title_please));
            } else {
                Intent intent = new Intent();
                intent.putExtra("select_institution_id",
                        (this.activity.institutionList.get(this
                                .activity.adapter
                                .getSelectedIndex()).get("id")).toString());
                intent.putExtra("select_institution_txt",
                        (this.activity.institutionList.
                                get(this.activity.adapter.getSelectedIndex()).get("name")).toString());
                // The caller's onActivityResult receives result code 65687 together with the two
                // string extras.
                this.activity.setResult(65687, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }

    }
}
