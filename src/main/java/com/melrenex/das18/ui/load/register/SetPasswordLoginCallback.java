/*
 * Handles the login that follows setting a password. Failure toasts the server's detail or
 * network_faild. Success reads private.private_token, saves it with the mobile and typed password
 * in UserPrefs, and opens RegisterUserInfoActivity. The progress dialog is dismissed on both
 * paths.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 设置密码后登录回调
class SetPasswordLoginCallback extends JsonResponseHandler {
    final SetPasswordActivity activity;
    
    SetPasswordLoginCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, String strResult) {
        super.onFailure(t, strResult);
        // 关闭进度框
        ProgressDialogHelper.getInstance().dismissDialog();

        try {
            // Null becomes "", which fails to parse, so the toast shows network_faild.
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

        // An empty body saves nothing and opens nothing, and the progress dialog is already gone.
        if (result != null && !result.equals("")) {
            try {
                JSONObject jo = new JSONObject(result);
                JSONObject object = JsonUtils.getJSONObject(jo, "private");
                // A missing private_token key throws before any save, so the catch shows
                // network_faild and nothing is stored.
                String privateToken = object.getString("private_token");

                UserPrefs.saveString(activity, "name_login_private_token", privateToken);
                UserPrefs.saveString(activity, UserPrefs.USER_KEY, activity.mobile);
                UserPrefs.saveString(activity, UserPrefs.PASSWORD_KEY, activity.passwordInput.getText().toString());
                // Unlike RegisterLoginCallback, no finish call follows the screen change.
                activity.openActivity(RegisterUserInfoActivity.class);

            } catch (JSONException e) {
                activity.showToast(activity.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
        }

        super.onSuccess(result);
    }
}
