/*
 * Holds two text views and a round avatar for one row, with no logic.
 */
package com.melrenex.das18.ui.find.adapter;

import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class TwoTextAvatarHolder {
    TextView firstText;
    TextView secondText;
    RoundImageView avatar;
}
