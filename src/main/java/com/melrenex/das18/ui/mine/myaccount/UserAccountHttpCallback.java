/*
 * Refreshes the user's account figures from the server reply. onResult reads nine fields from the
 * nested private object, shows the balance and total income formatted, copies all nine into the
 * activity's account, and saves it to user preferences. onFailure only passes through to the base
 * handler.
 */
package com.melrenex.das18.ui.mine.myaccount;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserAccountHttpCallback extends JsonResponseHandler {
    final UserAccountActivity activity;

    UserAccountHttpCallback(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String response) {
        // A null or empty body leaves the views, the account and the saved preferences untouched.
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonobj = JsonUtils.getJSONObject(new JSONObject(response), "private");
                // All fields are read before anything changes, so a single missing key throws
                // JSONException and no view or account field is updated.
                String available_credits = jsonobj.getString("available_credits");
                String locked_credits = jsonobj.getString("locked_credits");
                String remaining_credits = jsonobj.getString("remaining_credits");
                String total_income = jsonobj.getString("total_income");
                String agent_users_count = jsonobj.getString("agent_users_count");
                String identification = jsonobj.getString("identification");
                String real_name = jsonobj.getString("real_name");
                String proportion = jsonobj.getString("proportion");
                String withdraw_password = jsonobj.getString("withdraw_password");
                // Only the two displayed values go through formatDecimal; the account keeps the
                // raw strings.
                this.activity.balanceTxt.setText(AppUtils.formatDecimal(available_credits));
                this.activity.incomeTxt.setText(AppUtils.formatDecimal(total_income));
                this.activity.account.setAvailableCredits(available_credits);
                this.activity.account.setLockedCredits(locked_credits);
                this.activity.account.setRemainingCredits(remaining_credits);
                this.activity.account.setTotalIncome(total_income);
                this.activity.account.setAgentUsersCount(agent_users_count);
                this.activity.account.setIdentification(identification);
                this.activity.account.setRealName(real_name);
                this.activity.account.setProportion(proportion);
                this.activity.account.setWithdrawPassword(withdraw_password);
                // Saves the updated account under USER_INFO_KEY; this is reached only when every
                // field parsed.
                UserPrefs.saveUserInfo(this.activity.getActivityContext(), UserPrefs.USER_INFO_KEY, this.activity.account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the account handling in every case, including an empty body or a failed
        // parse.
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
