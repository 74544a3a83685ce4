/*
 * Handles the set-password response. On success it reads token from the body and saves that token,
 * the typed password and the mobile in UserPrefs. It also puts the token into the activity's
 * accountStore, saves the store under USER_INFO_KEY, toasts success and closes the screen. On
 * failure, or when the body can't be parsed, it toasts the server's detail or network_faild.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 设置密码回调
class SetPasswordCallback extends JsonResponseHandler {
    
    final SetPasswordActivity activity;
    
    SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, String strResult) {
        super.onFailure(t, strResult);
        // 关闭进度框
        ProgressDialogHelper.getInstance().dismissDialog();

        try {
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

        try {
            // An empty body fails to parse and shows network_faild; nothing is saved and the
            // screen stays open.
            JSONObject json = new JSONObject(result);

            // 存储用户信息
            String privateToken = JsonUtils.getString(json, "token");

            UserPrefs.saveString(activity, "name_login_private_token", privateToken);
            UserPrefs.saveString(activity, UserPrefs.PASSWORD_KEY, activity.passwordInput.getText().toString());
            UserPrefs.saveString(activity, UserPrefs.USER_KEY, activity.mobile);
            
            // Set before saveUserInfo so the stored user carries the new token.
            activity.accountStore.setPrivateToken(privateToken); // 令牌

            UserPrefs.saveUserInfo(activity, UserPrefs.USER_INFO_KEY, activity.accountStore);
            activity.showToast(activity.getResources().getString(R.string.user_info_set_password_sus));
            activity.finish();

        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }

        super.onSuccess(result);
    }
}
