/*
 * On every change to the password field, wipes the field if the text has a non-ASCII character,
 * then shows the clear button only while text remains.
 */
package com.melrenex.das18.ui.load.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melrenex.das18.utils.AppUtils;

// 密码不支持中文，并显示清除按钮
class RegisterPasswordWatcher implements TextWatcher {
    final RegisterActivity activity;
    
    RegisterPasswordWatcher(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // "" + turns the CharSequence into a String. Clearing the field with setText fires this
        // watcher again with empty text.
        if (AppUtils.hasNonAscii("" + charSequence)) {
            activity.showToast("不支持中文密码");
            activity.passwordEdit.setText("");
        }

        // 显示隐藏清理图片
        if (activity.passwordEdit.getText().length() > 0) {

            activity.clearPwdImage.setVisibility(View.VISIBLE);
        } else {
            activity.clearPwdImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
