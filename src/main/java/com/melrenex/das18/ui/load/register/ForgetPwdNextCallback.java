/*
 * Handles the forgot-password next-step request. Failure dismisses the progress dialog and toasts
 * the server's detail or the network_faild text. Success opens SetPasswordActivity with the
 * entered number, source flag and code, then closes this screen.
 */
package com.melrenex.das18.ui.load.register;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 下一步按钮回调
class ForgetPwdNextCallback extends JsonResponseHandler {
    final ForgetPwdActivity activity;
    
    ForgetPwdNextCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, String strResult) {
        super.onFailure(t, strResult);
        // 关闭进度框
        ProgressDialogHelper.getInstance().dismissDialog();

        try {
            // An empty or non-JSON body falls through to the catch and shows network_faild.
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

        Intent intent = new Intent();
        // The number is trimmed but the code is passed as typed, so spaces around the code reach
        // the next screen.
        intent.putExtra("mobile", activity.phoneEdit.getText().toString().trim());
        intent.putExtra("flag", activity.sourceFlag);
        intent.putExtra("code", activity.smsEdit.getText().toString());
        activity.openActivityNoFinish(SetPasswordActivity.class, intent, true);

        // Finished after opening the next screen, so going back skips this step.
        activity.finish();
        super.onSuccess(result);
    }
}
