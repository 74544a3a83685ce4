/*
 * Album choice in the photo dialog: records photoType 2, opens the album picker, then closes the
 * dialog.
 */
package com.melrenex.das18.ui.load.register;

import android.view.View;

// 相册按钮点击监听
class OptionTwoClickListener implements View.OnClickListener {
    final RegisterUserInfoActivity activity;
    
    OptionTwoClickListener(RegisterUserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Set first, so photoType already reads 2 while pickAlbum runs.
        activity.photoType = 2;
        activity.pickAlbum();
        activity.photoDialog.dismiss();
    }
}
