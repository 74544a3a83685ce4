/*
 * Holds the views of one mine_myaskquestion_item row. AskQuestionAdapter stores it as the row's
 * tag and fills its fields again on every getView call.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class ViewHolder {
    TextView content;
    TextView name;
    TextView number;
    RoundImageView headIcon;
    ImageView markIcon;
    TextView questionName;
    ImageView payIcon;
    TextView scoreText;
    LinearLayout lineView;
}
