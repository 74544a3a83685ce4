/*
 * Handles the reply to setting the withdrawal password. Success dismisses the progress dialog,
 * confirms with a toast, opens WithdrawCashActivity and finishes SetWithdrawalsPwdActivity.
 * Failure shows the server "detail" text, or network_faild when the body is not JSON.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetPwdCallback extends JsonResponseHandler {
    final SetWithdrawalsPwdActivity activity;

    SetPwdCallback(SetWithdrawalsPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // On this path the superclass failure handler runs before the dialog is dismissed and the
        // toast is shown; onSuccess calls it last.
        super.onFailure(error, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        if(content == null) {
            content = "";
        }
        try{
            JSONObject json = new JSONObject(content);
            String detail = JsonUtils.getString(json, "detail");
            activity.showToast(detail);
        }
        catch(JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        activity.showToast("提现密码设置成功");

        // Calling finish() after opening the next screen removes this form from the back stack, so
        // Back from the withdrawal screen does not return to it.
        activity.openActivity(WithdrawCashActivity.class);
        activity.finish();
        super.onSuccess(content);
    }
}
