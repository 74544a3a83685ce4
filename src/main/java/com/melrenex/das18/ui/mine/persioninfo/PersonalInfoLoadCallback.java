/*
 * Applies the user's account details from the server to the personal-information page. onSuccess
 * reads the nested "private" object, updates the real-name row from the identification state,
 * copies seven fields into the activity's userProfile and persists it with UserPrefs. onFailure
 * adds nothing beyond the base handler.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalInfoLoadCallback extends JsonResponseHandler {

    final PersonalInformationActivity activity;

    PersonalInfoLoadCallback(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // A null response skips everything, including the base handler's onSuccess.
        if (response != null) {
            try {
                JSONObject jsonObj = JsonUtils.getJSONObject(new JSONObject(response), "private");
                // getString throws if any of these keys is missing. That jumps to the catch and
                // skips both the row update and the profile save.
                String available = jsonObj.getString("available_credits");
                String locked = jsonObj.getString("locked_credits");
                String remaining = jsonObj.getString("remaining_credits");
                String total_income = jsonObj.getString("total_income");
                String agent_users_count = jsonObj.getString("agent_users_count");
                String identification = jsonObj.getString("identification");
                String real_name = jsonObj.getString("real_name");
                // org.json's getString turns a JSON null into the text "null", which is why that
                // text is checked. For an empty or null state, or for any value other than the
                // three below, the row is left as it was.
                if (identification != null && !identification.equals("") && !identification.equals("null")) {
                    if (identification.equals("pending")) {
                        activity.realNameText.setText("审核中");
                        activity.realNameText.setTextColor(0xff999999);
                        activity.realNameLayout.setEnabled(false);
                    } else if (identification.equals("rejected")) {
                        activity.realNameText.setText("审核未通过");
                        activity.realNameText.setTextColor(0xfffe2c2c);
                        activity.realNameLayout.setEnabled(true);
                    } else if (identification.equals("approved")) {
                        activity.realNameText.setText(real_name);
                        activity.realNameLayout.setEnabled(false);
                        activity.realNameText.setTextColor(activity.getResources().getColor(R.color.real_name));
                    }
                }
                // The identification is stored as received, even when the row was left unchanged.
                activity.userProfile.setAvailableCredits(available);
                activity.userProfile.setLockedCredits(locked);
                activity.userProfile.setRemainingCredits(remaining);
                activity.userProfile.setTotalIncome(total_income);
                activity.userProfile.setAgentUsersCount(agent_users_count);
                activity.userProfile.setIdentification(identification);
                activity.userProfile.setRealName(real_name);
                UserPrefs.saveUserInfo(activity, UserPrefs.USER_INFO_KEY, activity.userProfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The base onSuccess runs after parsing, whether or not parsing failed.
            super.onSuccess(response);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

}
