/*
 * Dispatches clicks for QAnswerActivity. While the category popup is open, any click only closes
 * it. The two tabs switch mode between 0, which loads loadQaList, and 1, which loads
 * loadLibraryList; each swaps the view in rightLayout and recolours the tab labels. Reload repeats
 * the load for the current mode. Delete opens the manager screen with the quick replies, more
 * opens the content screen, and the library header opens the category popup, whose choice goes to
 * ReplySelectListener.
 */
package com.melrenex.das18.ui.reward.handle;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.popup.CategoryPopup;

/**
 * Handles clicks on the tabs and on the delete, more, category and reload buttons of QAnswerActivity.
 */
class QAnswerClickListener implements View.OnClickListener {

    final QAnswerActivity activity;

    QAnswerClickListener(QAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.popup != null && activity.popup.isShowing()) {
            activity.popup.dismiss();
        } else if (view == activity.helperLayout) {
            // Clicking the tab that is already active does nothing, so the list is not reloaded.
            if (activity.mode != 0) {
                activity.rightArrow.setVisibility(View.INVISIBLE);
                activity.leftArrow.setVisibility(View.VISIBLE);
                activity.rightLayout.removeAllViews();
                // When the intent carries "chart" as true, mode 0 leaves rightView out, and the
                // delete button below also does nothing.
                boolean librarySelect = activity.getIntent().getBooleanExtra("chart", false);
                if (!librarySelect) {
                    activity.rightLayout.addView(activity.rightView);
                }
                activity.mode = 0;
                activity.helperText.setTextColor(activity.getResources().getColor(R.color.qa_wite));
                activity.libraryText.setTextColor(activity.getResources().getColor(R.color.qa_gray));
                activity.loadQaList();
            }
        } else if (view == activity.libraryLayout) {
            if (activity.mode != 1) {
                activity.rightArrow.setVisibility(View.VISIBLE);
                activity.leftArrow.setVisibility(View.INVISIBLE);
                activity.rightLayout.removeAllViews();
                activity.rightLayout.addView(activity.libraryRightView);
                activity.mode = 1;
                activity.libraryText.setTextColor(activity.getResources().getColor(R.color.qa_wite));
                activity.helperText.setTextColor(activity.getResources().getColor(R.color.qa_gray));
                activity.loadLibraryList();
            }
        } else if (activity.deleteButton == view) {
            if (activity.mode == 0) {
                boolean librarySelect = activity.getIntent().getBooleanExtra("chart", false);
                if (!librarySelect) {
                    // The manager screen opens with request code 1002 only when there are quick
                    // replies to pass; an empty list shows a toast instead.
                    if (activity.qaItems.size() > 0) {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("list", activity.qaItems);
                        activity.openActivityForResultWithBundle(QAnswerManagerActivity.class, mBundle, 1002);
                    } else {
                        activity.showToast(activity.getResources().getString(R.string.user_info_library_content_no_del));
                    }
                }
            }
        } else if (activity.moreButton == view) {
            activity.openActivityForResult(XunFeiChartContentActivity.class, 1001);
        } else if (activity.libraryRightView == view) {
            popupShow();
        } else if (activity.reloadButton == view) {
            if (activity.mode == 0) {
                activity.loadQaList();
            } else if (activity.mode == 1) {
                activity.loadLibraryList();
            }
        }
    }

    /**
     * Builds a fresh CategoryPopup on each open, preselected with skillIndex, and drops it down
     * below rightLayout. It is stored in activity.popup so that the click and touch listeners
     * elsewhere can dismiss it.
     */
    private void popupShow() {
        activity.popup = new CategoryPopup(activity.getActivityContext(), activity.skillIndex);
        ColorDrawable cd = new ColorDrawable(activity.getResources().getColor(R.color.taoming));
        activity.popup.setBackgroundDrawable(cd);
        activity.popup.setListener(new ReplySelectListener(this));
        activity.popup.showAsDropDown(activity.rightLayout, 0, 0);
    }
}
