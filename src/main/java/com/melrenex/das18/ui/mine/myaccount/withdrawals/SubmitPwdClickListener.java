/*
 * Checks the two password fields of SetWithdrawalsPwdActivity when submit is clicked. It passes
 * both trimmed values to activity.submit only when neither is empty; otherwise it toasts which
 * field is missing.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.view.View;

class SubmitPwdClickListener implements View.OnClickListener {
    final SetWithdrawalsPwdActivity activity;

    SubmitPwdClickListener(SetWithdrawalsPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String loginPwd = activity.loginPasswordEdit.getText().toString().trim();
        String withdrawPwd = activity.withdrawPasswordEdit.getText().toString().trim();

        // Because of trimming, input made only of spaces counts as empty. The login password is
        // checked first.
        if(loginPwd.length() == 0) {
            activity.showToast("请输入登录密码");
        }
        else if(withdrawPwd.length() == 0) {
            activity.showToast("请输入提现密码");
        }
        else {
            activity.submit(loginPwd, withdrawPwd);
        }
    }
}
