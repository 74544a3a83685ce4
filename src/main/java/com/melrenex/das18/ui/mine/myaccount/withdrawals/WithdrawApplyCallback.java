/*
 * Handles the reply to a withdrawal application sent from WithdrawCashActivity. Both outcomes
 * dismiss the progress dialog and make applyButton focusable again. Success then toasts a
 * confirmation; failure toasts the server "detail" text, or network_faild when the body is not
 * JSON.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawApplyCallback extends JsonResponseHandler {
    final WithdrawCashActivity activity;
    WithdrawApplyCallback(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Here the superclass handler runs first, before any UI update.
        super.onFailure(error, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        // Focusability is restored on both the success and failure paths, so the button can take
        // focus again after any reply.
        activity.applyButton.setFocusable(true);
        if(content == null) {
            content = "";
        }
        // For example, a body of {"detail": "..."} shows that detail, while a null body becomes ""
        // and lands in the catch.
        try {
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
        activity.applyButton.setFocusable(true);
        activity.showToast("提现申请提交成功");
        super.onSuccess(content);
    }
}
