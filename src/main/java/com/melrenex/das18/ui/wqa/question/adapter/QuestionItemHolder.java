/*
 * Groups the title, number, content, avatar, name and icon views of one question row.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class QuestionItemHolder {
	TextView numberView;
	TextView titleView;
	TextView contentView;
	RoundImageView avatar;
	ImageView payIcon;
	TextView nameView;
	ImageView anonymousIcon;
}
