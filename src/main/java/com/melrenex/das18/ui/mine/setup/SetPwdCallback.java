/*
 * Handles the reply to a new-password request from SetUpNewPwdActivity, and both outcomes first
 * dismiss the shared progress dialog. On success the returned token is put into the activity's
 * loader and saved with the user info, then the token and the typed new password are stored and
 * the screen closes. On failure the server's detail text, or a fallback message, is shown as a
 * toast.
 */
package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetPwdCallback extends JsonResponseHandler {
	final SetUpNewPwdActivity activity;

	SetPwdCallback(SetUpNewPwdActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String errorResponse) {
		super.onFailure(error, errorResponse);

		ProgressDialogHelper.getInstance().dismissDialog();

		// A null body becomes "", which JSONObject rejects with JSONException, so the
		// network-failure toast is shown.
		if (null == errorResponse) {
			errorResponse = "";
		}

		try {

			JSONObject jObj = new JSONObject(errorResponse);
            String errString = JsonUtils.getString(jObj, "detail");
			// For a body like {"detail":"too short"} that text is shown; an absent or empty detail
			// falls back to the generic set-fail message.
			if (null != errString && !errString.equals("")) {
				activity.showToast(errString);
			} else {
				activity.showToast(activity.getResources().getString(R.string.user_info_set_fail));
			}
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String response) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (null != response && !response.equals("")) {
			JSONObject jObj;
			try {
				jObj = new JSONObject(response);
                String token = JsonUtils.getString(jObj, "token");
                // The token goes into the loader before saveUserInfo so the saved user info
                // carries the new token.
                activity.loader.setToken(token);
				UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY, activity.loader);
				UserPrefs.saveString(activity, "name_login_private_token", token);
				UserPrefs.saveString(activity, UserPrefs.PASSWORD_KEY, activity.newPassword.getText().toString());
				activity.showToast(activity.getResources().getString(R.string.user_info_write_new_password_sus));
				activity.finish();
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		super.onSuccess(response);
	}

}
