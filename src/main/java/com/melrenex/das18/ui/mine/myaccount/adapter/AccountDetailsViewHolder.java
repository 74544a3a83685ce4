/*
 * Holds one account-detail row's child views so AccountDetailsAdapter.getView can skip repeated
 * findViewById lookups.
 */
package com.melrenex.das18.ui.mine.myaccount.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class AccountDetailsViewHolder {

	TextView timeText;
	TextView amountText;
	TextView balanceText;
	TextView reasonText;
	LinearLayout lineView;
}
