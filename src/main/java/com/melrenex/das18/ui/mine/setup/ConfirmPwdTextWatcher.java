/*
 * Watches the confirm-password field of SetUpNewPwdActivity, wiping any input that contains
 * non-ASCII characters and showing its clear button only while the field holds text.
 */
package com.melrenex.das18.ui.mine.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melrenex.das18.utils.AppUtils;

class ConfirmPwdTextWatcher implements TextWatcher {

    final SetUpNewPwdActivity activity;

    ConfirmPwdTextWatcher(SetUpNewPwdActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any non-ASCII character wipes the whole entry, not just the offending character.
        if (AppUtils.hasNonAscii(s + "")) {
            activity.showToast("不支持中文密码");
            activity.confirmPassword.setText("");
        }

        // Reads the field itself rather than s, so a field cleared just above hides the clear
        // button.
        if(activity.confirmPassword.getText().length() > 0 ){
            activity.confirmPwdClearLayout.setVisibility(View.VISIBLE);
        }else{
            activity.confirmPwdClearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
