/*
 * Cancel choice in the photo dialog: resets photoType to 0 and closes the dialog without starting
 * the camera or the album.
 */
package com.melrenex.das18.ui.load.register;

import android.view.View;

// 取消按钮点击监听
class OptionZeroClickListener implements View.OnClickListener {
    final RegisterUserInfoActivity activity;
    
    OptionZeroClickListener(RegisterUserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.photoType = 0;
        activity.photoDialog.dismiss();
    }
}
