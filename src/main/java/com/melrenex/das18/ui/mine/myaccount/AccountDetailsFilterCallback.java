/*
 * Applies a filter choice from the popup: it stores the tapped index as filterType, dismisses and
 * clears the popup, resets page to 1, and calls loadRecords with mode 1 and the new filter.
 */
package com.melrenex.das18.ui.mine.myaccount;

class AccountDetailsFilterCallback implements FilterPopupWindow.FilterSelectionListener {
    final AccountDetailsActivity activity;

    AccountDetailsFilterCallback(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String text, int pos) {
        this.activity.filterType = pos;
        this.activity.filterPopup.dismiss();
        this.activity.filterPopup = null;
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
    }
}
