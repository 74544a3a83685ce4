/*
 * On any touch of the password field, hides the username clear control, and shows the password
 * clear image only when the password is non-empty.
 */
package com.melrenex.das18.ui.load.login;

import android.view.MotionEvent;
import android.view.View;

import com.melrenex.das18.R;

class PasswordTouchListener implements View.OnTouchListener {
    final Login login;

    PasswordTouchListener(Login login) {
        this.login = login;
    }

    public boolean onTouch(View v, MotionEvent event) {

        // 这个方法是该输入框的触摸回调事件，返回false
        // 隐藏手机清除按钮
        login.clearUsernameLayout.setVisibility(View.GONE);

        // 可见

        if (login.passwordEdit.getText().toString().length() > 0) {

            login.clearPasswordImage.setVisibility(View.VISIBLE);

        } else {

            // 不可见

            login.clearPasswordImage.setVisibility(View.GONE);

        }

        // 除了手机输入框还要判断密码输入框长度不为0
        if (login.usernameEdit.getText().length() > 0
                && login.passwordEdit.getText().length() > 0) {
            // This only ever enables the button; unlike the text watchers, it never disables it.
            login.loginButton.setEnabled(true);
            login.loginButton.setBackgroundResource(R.drawable.lunch_button_green);
        }
        // Returning false leaves the event unconsumed, so the field still takes focus and places
        // the cursor.
        return false;
    }
}
