/*
 * After each change to the username field, shows its clear control when the field holds text. It
 * enables the login button only when both fields are non-empty, using the green drawable when
 * enabled and login_enabled_false otherwise.
 */
package com.melrenex.das18.ui.load.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melrenex.das18.R;

class UsernameTextWatcher implements TextWatcher {
    final Login login;

    UsernameTextWatcher(Login login) {
        this.login = login;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Also fires when onResume or the clear control call setText. It reads the field rather than
     * s, and both hold the same text here.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (login.usernameEdit.getText().length() > 0) {

            login.clearUsernameLayout.setVisibility(View.VISIBLE);

        } else {

            login.clearUsernameLayout.setVisibility(View.GONE);

        }
        // 除了手机输入框还要判断密码输入框长度不为0
        if (login.passwordEdit.getText().length() > 0
                && login.usernameEdit.getText().length() > 0) {
            login.loginButton.setEnabled(true);
            login.loginButton.setBackgroundResource(R.drawable.lunch_button_green);
        } else {
            login.loginButton.setEnabled(false);
            login.loginButton.setBackgroundResource(R.drawable.login_enabled_false);
        }
    }
}
