/*
 * Handles clicks on QAnswerManagerActivity by comparing the clicked view with the activity's view
 * fields. Depending on the view, it sets or inverts the logged-in flag on all questions, or
 * confirms and then triggers deletion of flagged questions. It can also close the screen,
 * returning a refresh result when needed, or reload the list.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.ExitConfirmDialog;

class ManagerClickListener implements View.OnClickListener {
    ManagerClickListener(QAnswerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.allLayout) {
            for (int i = 0; i < activity.questions.size(); ++i) {
                activity.questions.get(i).setLoggedIn(true);
            }
            activity.adapter.notifyDataSetChanged();
        } else if (v == activity.unresolvedLayout) {
            for (int i = 0; i < activity.questions.size(); ++i) {
                activity.questions.get(i).setLoggedIn(!activity.questions
                        .get(i).isLoggedIn());
            }
            activity.adapter.notifyDataSetChanged();
            // Unlike select-all, the invert action also toggles the adapter's bottom bar.
            activity.adapter.toggleBottomBar();
        } else if (v == activity.deleteButton) {
            int count = 0;
            for (int i = 0; i < activity.questions.size(); ++i) {
                count = activity.questions.get(i).isLoggedIn() ? ++count
                        : count;
            }
            // The dialog opens only if at least one question is flagged; confirming it calls
            // deleteChecked.
            if (count > 0) {
                ExitConfirmDialog dialog = new ExitConfirmDialog(
                        activity.getActivityContext(), R.style.dialog);
                dialog.setTitle(activity.getResources().getString(
                        R.string.user_info_library_content_del_tip_head)
                        + String.valueOf(count)
                        + activity.getResources().getString(
                        R.string.user_info_library_content_del_tip_end));
                dialog.setOkListener(new ManagerDeleteConfirmListener(this));
                dialog.show();
            }
        } else if (activity.leftLayout == v) {
            // SubmitCloseCallback and SubmitDeleteCallback set needRefresh after success. Only
            // then is result code 1002 with refresh=true returned to the caller.
            if (activity.needRefresh) {
                Intent i = new Intent();
                i.putExtra("refresh", true);
                activity.setResult(1002, i);
            }
            // The screen exits whether or not a result was set.
            activity.exitWithAnimation();
        } else if (activity.reloadButton == v) {
            activity.refreshList();
        }
    }

    final QAnswerManagerActivity activity;
}
