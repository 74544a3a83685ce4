/*
 * Keeps one row's child views together so that getView reaches them through the view tag instead
 * of searching the layout again.
 */
package com.melrenex.das18.ui.mine.score.comment;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class SecondCommentHolder {
    TextView dateTimeText;
    TextView scoreText;
    TextView questionText;
    RoundImageView avatarImage;
    RatingBar ratingBar;

    ImageView payImage;
    TextView commentText;
    RelativeLayout clickLayout;
}
