/*
 * Holds a row's child views so getView looks them up only when it inflates a new row.
 */
package com.melrenex.das18.ui.wqa.wise.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView actionButton;
    TextView content;
    TextView name;
    TextView skill;
    ImageView avatar;
    ImageView skillIcon;
    TextView time;
}
