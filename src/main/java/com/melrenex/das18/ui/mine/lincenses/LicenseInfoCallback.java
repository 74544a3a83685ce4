/*
 * Copies fresh credit figures from the response into MyLicensesActivity's user3 and writes that
 * record back to UserPrefs under USER_INFO_KEY, so later reads of that key return the new values.
 */
package com.melrenex.das18.ui.mine.lincenses;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LicenseInfoCallback extends JsonResponseHandler {
	final MyLicensesActivity activity;

	LicenseInfoCallback(MyLicensesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCacheLoaded(String value) {
		if (value != null && !value.equals("")) {
			try {
				JSONObject json = new JSONObject(value);
				// All five values come from the nested "private" object and are read before any
				// setter runs, so a missing key throws JSONException before user3 changes and
				// nothing is saved.
				JSONObject jsonPrivate = JsonUtils.getJSONObject(json,
						"private");
				String avilableCredits = jsonPrivate
						.getString("available_credits");
				String lockCredits = jsonPrivate.getString("locked_credits");
				String myReflector = jsonPrivate.getString("remaining_credits");
				String totalIncome = jsonPrivate.getString("total_income");
				String agentUsersCount = jsonPrivate
						.getString("agent_users_count");

				activity.user3.setAvailableCredits(avilableCredits);
				activity.user3.setLockedCredits(lockCredits);
				activity.user3.setRemainingCredits(myReflector);
				activity.user3.setTotalIncome(totalIncome);
				activity.user3.setAgentUsersCount(agentUsersCount);

				UserPrefs.saveUserInfo(activity.getActivityContext(),
						UserPrefs.USER_INFO_KEY, activity.user3);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The superclass is called for every body, including null or empty ones.
		super.onCacheLoaded(value);
	}

	@Override
	public void onFailure(Throwable error, String value) {
		super.onFailure(error, value);
	}
}
