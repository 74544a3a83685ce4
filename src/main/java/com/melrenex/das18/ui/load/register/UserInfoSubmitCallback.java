/*
 * Handles the response to submitting the user's profile. On failure it dismisses the progress
 * dialog and toasts the server's detail. If detail is empty it shows a generic submit-failed text,
 * and if the body isn't JSON it shows network_faild. On success it parses the returned profile
 * into a UserInfo, flattening the industry and skill lists into text. It then has LoginManager log
 * in again with the saved credentials, sending the outcome to the activity's handler, and leaves
 * the progress dialog open for that handler to close.
 */
package com.melrenex.das18.ui.load.register;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 提交用户信息回调
class UserInfoSubmitCallback extends JsonResponseHandler {
    
    final SelectFieldListActivity activity;
    
    UserInfoSubmitCallback(SelectFieldListActivity activity) {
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
            // Unlike the other callbacks, an empty detail falls back to user_info_submit_fail
            // rather than showing a blank toast.
            if (detail != null && !detail.equals("")) {
                activity.showToast(detail);
            } else {
                activity.showToast(activity.getResources().getString(R.string.user_info_submit_fail));
            }
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {

        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                
                // Any missing key below throws, which dismisses the dialog and shows
                // user_info_submit_fail instead of logging in again.
                JSONObject object = JsonUtils.getJSONObject(jsonObject, "detail");
                String id = object.getString("server_id");
                String name = object.getString("name");
                String level = object.getString("level");
                String industryList = object.getString("industry_list");
                // Strips brackets and quotes from the array's JSON text, e.g. ["a","b"] becomes
                // a,b.
                industryList = industryList.replace("[", "");
                industryList = industryList.replace("]", "");
                industryList = industryList.replace("\"", "");
                String headline = object.getString("headline");
                JSONArray skillList = object.getJSONArray("skill_list");
                String skills = "";
                // Each skill gets two trailing spaces, so [x, y] gives "x  y  " with a trailing
                // pair.
                for (int j = 0; j < skillList.length(); j++) {
                    skills = skills + skillList.getString(j) + "  ";
                }
                String headPath = object.getString("small_avatar_url");
                // The token is the one saved earlier under name_login_private_token, not one read
                // from this response.
                String privateToken = UserPrefs.getString(activity, "name_login_private_token");
                UserInfo user = new UserInfo();
                
                // 填充用户信息
                user.setId(id);
                user.setName(name);
                user.setLevel(level);
                user.setSkills(skills);
                user.setIndustry(industryList);
                user.setHeadline(headline);
                user.setPrivateToken(privateToken);
                user.setAvatarUrl(headPath);
                
                // 重新登录
                LoginManager.getInstance(activity).setContext(activity);
                LoginManager.getInstance(activity).loginWithSavedCredentials(activity.handler, true);
            } catch (JSONException e) {
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.user_info_submit_fail));
                e.printStackTrace();
            }
        }

        super.onSuccess(result);
    }
}
