/*
 * Applies a popup menu action to QAnswerManagerActivity's question list. Actions 0 and 1 set or
 * invert the logged-in flag on each question and redraw the list. Action 2 counts flagged
 * questions and, if there are any, asks for confirmation; deleteChecked then runs through
 * ListDeleteConfirmListener.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.popup.HelpManagerPopup;
import com.melrenex.das18.utils.ExitConfirmDialog;

class ListActionHandler implements HelpManagerPopup.OnManagerActionListener {
    ListActionHandler(QAnswerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String tag, int id) {
        // The tag argument is not read; only id picks the action, and an unknown id does nothing.
        switch (id) {
            case 0: {
                for (int i = 0; i < activity.questions.size(); ++i) {
                    activity.questions.get(i).setLoggedIn(true);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                for (int i = 0; i < activity.questions.size(); ++i) {
                    // Flagged items become unflagged and unflagged items become flagged.
                    activity.questions.get(i).setLoggedIn(!activity.questions.get(i).isLoggedIn());
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                int count = 0;
                for (int i = 0; i < activity.questions.size(); ++i) {
                    // Adds one to count for each question whose flag is true.
                    count = activity.questions.get(i).isLoggedIn() ? ++count : count;
                }
                // With no flagged question, no dialog appears.
                if (count > 0) {
                    ExitConfirmDialog dialog = new ExitConfirmDialog(
                            activity.getActivityContext(), R.style.dialog);
                    // The title is the head string, the count and the end string; for 3 flagged
                    // questions, "3" sits between the two resources.
                    dialog.setTitle(activity.getResources()
                            .getString(R.string.user_info_library_content_del_tip_head)
                            + String.valueOf(count)
                            + activity.getResources().getString(
                            R.string.user_info_library_content_del_tip_end));
                    // The listener reaches the activity through this handler's activity field.
                    dialog.setOkListener(new ListDeleteConfirmListener(this));
                    dialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    final QAnswerManagerActivity activity;
}
