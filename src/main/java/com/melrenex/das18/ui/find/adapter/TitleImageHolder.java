/*
 * Holds a row's title text, layout and image as plain package-visible fields, with no logic.
 */
package com.melrenex.das18.ui.find.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adapter 类。Viewholder类
 */
class TitleImageHolder {
    TextView titleText;
    LinearLayout layout;
    ImageView image;
}
