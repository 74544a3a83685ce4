/*
 * Handles the forgot-password verify-code response the same way as the send-code callback. The
 * progress dialog is dismissed either way. Failure clears showExitDialog and toasts the reason.
 * Success sets the flag, disables the send button and posts message 1 to the activity's handler.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 验证验证码回调
class ForgetPwdVerifyCallback extends JsonResponseHandler {
    
    final ForgetPwdActivity activity;
    
    ForgetPwdVerifyCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(Throwable t, String strResult) {
        super.onFailure(t, strResult);
        // 关闭进度框
        ProgressDialogHelper.getInstance().dismissDialog();
        activity.showExitDialog = false;

        try {
            // Null is turned into "", which fails to parse, so the toast shows network_faild
            // instead of a server detail.
            strResult = strResult == null ? "" : strResult;
            JSONObject json = new JSONObject(strResult);
            String detail = JsonUtils.getString(json, "detail");
            activity.showToast(detail);
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        // 关闭进度框
        ProgressDialogHelper.getInstance().dismissDialog();
        activity.showExitDialog = true;
        // Nothing in this class turns the button back on.
        activity.sendSmsButton.setEnabled(false);
        activity.handler.sendEmptyMessage(1);

        super.onSuccess(result);
    }
}
