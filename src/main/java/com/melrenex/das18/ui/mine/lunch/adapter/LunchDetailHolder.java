/*
 * Holds one row's views, stored as its tag, so they are looked up only once.
 */
package com.melrenex.das18.ui.mine.lunch.adapter;

import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class LunchDetailHolder {

    TextView startTimeText;

    TextView accountText;
    RoundImageView iconView;
}
