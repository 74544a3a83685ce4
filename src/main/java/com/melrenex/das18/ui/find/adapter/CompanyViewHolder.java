/*
 * Holds one row's views as package-visible fields with no logic: five text views, a round avatar,
 * two images and a layout.
 */
package com.melrenex.das18.ui.find.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

/**
 * Adapter 类。Viewholder类
 */
class CompanyViewHolder {
    TextView titleText;
    TextView firstText;
    TextView secondText;
    TextView industryText;
    TextView companyText;
    RoundImageView avatar;
    ImageView iconImage;
    ImageView arrowImage;
    LinearLayout layout;
}
