/*
 * Camera choice in the photo dialog: records photoType 1, opens the camera, then closes the
 * dialog.
 */
package com.melrenex.das18.ui.load.register;

import android.view.View;

// 拍照按钮点击监听
class OptionOneClickListener implements View.OnClickListener {
    final RegisterUserInfoActivity activity;
    
    OptionOneClickListener(RegisterUserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // photoType is set first, so it already reads 1 while openCamera runs.
        activity.photoType = 1;
        activity.openCamera();
        activity.photoDialog.dismiss();
    }
}
