/*
 * Swaps the password icon's background: a highlighted drawable while the password field has focus,
 * the plain one once focus leaves. It writes only Login.passwordIconText.
 */
package com.melrenex.das18.ui.load.login;

import android.view.View;

import com.melrenex.das18.R;

class PasswordIconFocusListener implements View.OnFocusChangeListener {
    final Login login;

    PasswordIconFocusListener(Login login) {
        this.login = login;
    }

    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus == true) {

            login.passwordIconText
                    .setBackgroundResource(R.drawable.pasword_icon_1);// 获得焦点

        } else {

            login.passwordIconText
                    .setBackgroundResource(R.drawable.pasword_icon);// 失去焦点
        }
    }
}
