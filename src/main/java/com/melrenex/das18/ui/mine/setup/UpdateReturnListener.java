/*
 * Reports the result of a Umeng update check as a toast after dismissing the progress dialog. A
 * non-null response with hasUpdate gives the new-version message, a null response gives the
 * check-failed message, and any other response gives the already-latest message.
 */
package com.melrenex.das18.ui.mine.setup;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.ProgressDialogHelper;

class UpdateReturnListener implements UmengUpdateListener {

    final UserSetUpActivity activity;

    UpdateReturnListener(UserSetUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        ProgressDialogHelper.getInstance().dismissDialog();
        String exclamationMark = "";
        // The UMENG_CHANNEL string picks the trailing mark: "UMENG" adds "!", "Umeng" adds "。",
        // and any other value adds nothing.
        if (activity.getResources().getString(R.string.UMENG_CHANNEL).equals("UMENG")) {
            exclamationMark = "!";
        } else if (activity.getResources().getString(R.string.UMENG_CHANNEL).equals("Umeng")) {
            exclamationMark = "。";
        }
        if (updateInfo != null && updateInfo.hasUpdate) {
            activity.showToast("发现新版本" + exclamationMark);
        } else {
            if (updateInfo == null) {
                activity.showToast("检查更新失败，请到官网下载最新版本"
                        + exclamationMark);
            } else {
                activity.showToast("当前版本已经是最新" + exclamationMark);
            }
        }
    }

}
