package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.mine.careers.CareerAdapter;
import com.melrenex.das18.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the career history list.
 */
class CareersLoadCallback extends JsonResponseHandler {

    final PersonalCareersActivity activity;

    CareersLoadCallback(PersonalCareersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    /**
     * Replaces the local career list with the server's list, then rebuilds the adapter and the
     * cached summary. A null or empty response leaves everything as it was. An exception while
     * reading the response ends the method silently and leaves the list as it was.
     */
    @Override
    public void onResult(int statusCode, String response) {
        super.onSuccess(response);
        if (response == null || response.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("careers");
            ArrayList<UserProfile> loaded = new ArrayList<UserProfile>();
            String summary = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                // Field mapping read back by the other career callbacks: nickname holds the
                // display range, avatarUrl the company, token and email the raw start and end
                // years as strings, birthday the headline, and userName the server_id.
                UserProfile info = new UserProfile();
                JSONObject icpObj = jsonArray.getJSONObject(i);
                String company = icpObj.getString("company");
                String headline = icpObj.getString("headline");
                String year = AppUtils.formatYearRange(icpObj.getInt("start_year"),
                        icpObj.getInt("end_year"),
                        activity.now.year,
                        activity.getResources().getString(R.string.user_info_cereer_year));
                info.setNickname(year);
                info.setAvatarUrl(company);
                info.setToken(icpObj.getInt("start_year") + "");
                info.setEmail(icpObj.getInt("end_year") + "");
                info.setBirthday(headline);
                // Loaded entries are marked not enabled, so picking a new period for one is saved
                // to the server at once.
                info.setEnabled(false);
                info.setUserName(icpObj.getString("server_id"));
                // The label is indexed into chineseNums by position; entries past the end of that
                // array are numbered with digits instead.
                info.setGender(activity.getResources().getString(R.string.user_info_career_experience)
                                + (i < activity.chineseNums.length ? activity.chineseNums[i] : String.valueOf(i + 1))
                );
                loaded.add(info);
                // Each call receives the summary built so far and returns it extended by this
                // entry.
                summary = AppUtils.buildSummaryLine(info, activity.getResources().getString(R.string.now),
                        summary, activity.now.year+"");
            }
            // The existing list instance is reused and cleared. A new one is created only when
            // none exists yet.
            if (activity.careers != null) {
                activity.careers.clear();
            }
            if (activity.careers == null) {
                activity.careers = new ArrayList<UserProfile>();
            }
            activity.careers.addAll(loaded);
            // Stored in careersAdapter so the update and delete callbacks refresh this same
            // adapter.
            activity.careersList.setAdapter(activity.careersAdapter =
                    new CareerAdapter(activity.getActivityContext(), activity.careers, false));
            activity.user.setCareerSummary(summary);
            UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY, activity.user);

            // No career data yet -> show the placeholder.
            if (activity.careers.size() > 0) {
                activity.noCareersText.setVisibility(View.GONE);
            } else {
                activity.noCareersText.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }
}
