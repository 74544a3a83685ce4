/*
 * Filter selection handler that stores the chosen state index, dismisses and clears the popup,
 * then restarts paging at page 1 and reloads the list in replace mode.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.ui.mine.myaccount.FilterPopupWindow;

class MyLunchListFilterListener implements FilterPopupWindow.FilterSelectionListener {
    final MyLunchListActivity activity;

    MyLunchListFilterListener(MyLunchListActivity myLunchListActivity) {
        this.activity = myLunchListActivity;
    }

    @Override
    public void onSelected(String item, int index) {
        this.activity.stateIndex = index;
        this.activity.selectPopup.dismiss();
        this.activity.selectPopup = null;
        this.activity.page = 1;
        this.activity.loadLunches(1);
    }
}
