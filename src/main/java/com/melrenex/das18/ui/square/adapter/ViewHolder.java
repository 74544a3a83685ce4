/*
 * Caches the views of one talk row: title, time, avatar and content layout.
 */
package com.melrenex.das18.ui.square.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class ViewHolder {
    TextView titleView;
    TextView timeView;
    RoundImageView avatarView;
    LinearLayout contentLayout;
}
