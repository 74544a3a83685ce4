/*
 * On each password edit, keeps the clear controls and the login button in step with both fields.
 * The username clear control is hidden on every call.
 */
package com.melrenex.das18.ui.load.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;

class PasswordTextWatcher implements TextWatcher {
    final Login login;

    PasswordTextWatcher(Login login) {
        this.login = login;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String s_pass = s + "";
        // When AppUtils.hasNonAscii flags the text, the field is emptied. That setText re-enters
        // this method with empty text. The checks below then read the empty field, so the password
        // clear image hides and the button is disabled.
        if (AppUtils.hasNonAscii(s_pass)) {
            login.showToast("不支持中文密码");
            login.passwordEdit.setText("");
        }
        login.clearUsernameLayout.setVisibility(View.GONE);
        if (login.passwordEdit.getText().length() > 0) {

            login.clearPasswordImage.setVisibility(View.VISIBLE);

        } else {

            login.clearPasswordImage.setVisibility(View.GONE);

        }
        // 除了手机输入框还要判断密码输入框长度不为0
        if (login.usernameEdit.getText().length() > 0
                && login.passwordEdit.getText().length() > 0) {
            login.loginButton.setEnabled(true);
            login.loginButton.setBackgroundResource(R.drawable.lunch_button_green);
        } else {
            login.loginButton.setEnabled(false);
            login.loginButton.setBackgroundResource(R.drawable.login_enabled_false);
        }
    }
}
