/*
 * Caches one bank-card row's views, including its three divider lines, for reuse through the row
 * view's tag in BankCardsAdapter.
 */
package com.melrenex.das18.ui.mine.myaccount.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;

class BankCardViewHolder {

	CustomShapeImageView bankImage;
	TextView bankName;
	TextView bankNum;
	ImageView selectIcon;
	View topLine;
	View bottom1Line;
	View bottom2Line;
}
