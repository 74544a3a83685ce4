/*
 * Caches a row's child views so getView looks them up once per inflated row, not on every bind.
 */
package com.melrenex.das18.ui.wqa.answer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melrenex.das18.utils.RoundImageView;

class ViewHolder {
    TextView title;
    TextView content;
    RoundImageView avatar;
    TextView number;
    ImageView payIcon;//付费问题图标
    TextView name;
    ImageView icon;//私密问题图标
}
