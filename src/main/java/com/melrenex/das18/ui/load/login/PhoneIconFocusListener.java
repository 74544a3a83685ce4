/*
 * Highlights the username field's icon while the field has focus. When focus leaves, it restores
 * the plain icon and also hides the username clear control.
 */
package com.melrenex.das18.ui.load.login;

import android.view.View;

import com.melrenex.das18.R;

class PhoneIconFocusListener implements View.OnFocusChangeListener {
    final Login login;

    PhoneIconFocusListener(Login login) {
        this.login = login;
    }

    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus == true) {

            login.phoneIconText.setBackgroundResource(R.drawable.phone_icon_1);// 获得焦点

        } else {

            login.phoneIconText.setBackgroundResource(R.drawable.phone_icon);// 变灰

            // 隐藏清除按钮
            login.clearUsernameLayout.setVisibility(View.GONE);

        }
    }
}
