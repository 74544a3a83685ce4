/*
 * Handles the fourth tile of the recommended-user row, the refresh tile. It shows the progress
 * dialog and switches the host MainTabActivity to tab 1. Any exception, such as a host of another
 * type, is swallowed.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.view.View;

import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;

class ZhikeRefreshClickListener implements View.OnClickListener {
    final ZhikeUsersCallback handler;

    ZhikeRefreshClickListener(ZhikeUsersCallback responseHandler) {
        handler = responseHandler;
    }

    @Override
    public void onClick(View v) {
        try {
            ProgressDialogHelper.getInstance().showProgress(
                    handler.fragment.getActivity(), "");
            ((MainTabActivity) handler.fragment.getActivity()).selectTab(1);
        } catch (Exception e) {
        }
    }
}
