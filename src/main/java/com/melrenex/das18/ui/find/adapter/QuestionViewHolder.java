/*
 * Holds one question row's views as plain fields: five text views, a round avatar and two images,
 * looked up once when QuestionListAdapter inflates the row.
 */
package com.melrenex.das18.ui.find.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

/**
 * Adapter 类。Viewholder类
 */
class QuestionViewHolder {
    TextView nameText;
    TextView contentText;
    TextView replyCountText;
    RoundImageView avatar;
    TextView displayNameText;
    ImageView payImage;
    ImageView privacyMark;
    TextView scoreText;
}
