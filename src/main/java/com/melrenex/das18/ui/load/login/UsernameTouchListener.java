/*
 * On a touch of the username field, shows its clear control if the field holds text and hides the
 * password clear image. It returns false so the field still handles the touch normally.
 */
package com.melrenex.das18.ui.load.login;

import android.view.MotionEvent;
import android.view.View;

class UsernameTouchListener implements View.OnTouchListener {
    final Login login;

    UsernameTouchListener(Login login) {
        this.login = login;
    }

    public boolean onTouch(View v, MotionEvent event) {

        // 这个方法是该输入框的触摸回调事件，返回false

        if (login.usernameEdit.getText().toString().length() > 0) {

            login.clearUsernameLayout.setVisibility(View.VISIBLE);

        } else {

            login.clearUsernameLayout.setVisibility(View.GONE);

        }

        login.clearPasswordImage
                .setVisibility(View.GONE);

        return false;
    }
}
