/*
 * Shows the phone field's clear button while the field has text and hides it when empty,
 * re-checked on every text change.
 */
package com.melrenex.das18.ui.load.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 手机号有输入时显示清除按钮
class ForgetPwdTextWatcher implements TextWatcher {
    final ForgetPwdActivity activity;
    
    ForgetPwdTextWatcher(ForgetPwdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 显示隐藏清理图片
        if (activity.phoneEdit.getText().length() > 0) {

            activity.clearImage.setVisibility(View.VISIBLE);
        } else {
            activity.clearImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
