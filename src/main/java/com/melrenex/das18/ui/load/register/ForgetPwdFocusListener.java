/*
 * Shows the clear button and the solid phone icon when the phone field gains focus with text in
 * it. When focus leaves, it hides the button and restores the plain icon.
 */
package com.melrenex.das18.ui.load.register;

import android.view.View;

import com.melrenex.das18.R;

// 电话框获取失去焦点事件
class ForgetPwdFocusListener implements View.OnFocusChangeListener {
    final ForgetPwdActivity activity;
    
    ForgetPwdFocusListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus on an empty field changes nothing, so the icon keeps the plain look it
        // had.
        if (b) {
            // 此处为得到焦点时的处理内容
            if (activity.phoneEdit.getText().length() > 0) {

                activity.clearImage.setVisibility(View.VISIBLE);
                // 电话框获取焦点，手机图标变为不透明
                activity.phoneIconText.setBackgroundResource(R.drawable.phone_icon_1);

            }

        } else {
            // 此处为失去焦点时的处理内容
            activity.clearImage.setVisibility(View.GONE);
            activity.phoneIconText.setBackgroundResource(R.drawable.phone_icon);
        }
    }
}
