/*
 * Watches the login password field of SetWithdrawalsPwdActivity. Whenever AppUtils.hasNonAscii
 * reports true for the current text, it shows a toast saying Chinese passwords are not supported
 * and clears the field.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrenex.das18.utils.AppUtils;

class LoginPwdWatcher implements TextWatcher {
    final SetWithdrawalsPwdActivity activity;

    LoginPwdWatcher(SetWithdrawalsPwdActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newPass = s + "";
        if(AppUtils.hasNonAscii(newPass)){
            activity.showToast("不支持中文密码");
            // The whole field is emptied, not just the offending characters.
            activity.loginPasswordEdit.setText("");
        }
    }
}
