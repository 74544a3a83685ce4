/*
 * Guards the confirm-password field of SetPasswordActivity: on each edit the full current text
 * goes to AppUtils.hasNonAscii and, when flagged, a toast is shown and confirmInput is emptied.
 */
package com.melrenex.das18.ui.load.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrenex.das18.utils.AppUtils;

class ConfirmChineseWatcher implements TextWatcher {
    final SetPasswordActivity activity;

    ConfirmChineseWatcher(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s + "";
        // Checks the whole text, not only the changed span, so pasted input is caught as well.
        if (AppUtils.hasNonAscii(temp)) {
            activity.showToast("不支持中文密码");
            activity.confirmInput.setText("");
        }
    }
}
