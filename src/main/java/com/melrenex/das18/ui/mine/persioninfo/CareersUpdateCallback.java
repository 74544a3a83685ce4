/*
 * Finishes a career edit on the careers page. CareerPeriodCallback writes the new years into the
 * entry before it calls updateCareer, so on success this callback only redraws the list and
 * rebuilds and caches the user's career summary, and on failure it reloads the list.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;

/**
 * Saves an edited career record.
 */
class CareersUpdateCallback extends JsonResponseHandler {

    final PersonalCareersActivity activity;

    CareersUpdateCallback(PersonalCareersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
        // Reloading after a failure lets a fresh load replace the unsaved values already written
        // into the local entry.
        activity.loadCareers();
    }

    @Override
    public void onResult(int statusCode, String response) {
        super.onSuccess(response);
        if (statusCode == 201 || statusCode == 200) {
            activity.showToast(activity.getResources().getString(R.string.user_info_career_update_sus));
            // Nothing in the list changes here, and the adapter only redraws values that were
            // written into the entries earlier.
            activity.careersAdapter.notifyDataSetChanged();
            // Rebuild the user6 summary line from the local career list.
            String summary = "";
            for (int i = 0; i < activity.careers.size(); i++) {
                String avatar = activity.careers.get(i).getAvatarUrl();
                String year = activity.careers.get(i).getNickname();
                String month = activity.careers.get(i).getBirthday();
                String showYear = "";
                showYear = AppUtils.formatStringRange(activity.careers.get(i).getToken(),
                        activity.careers.get(i).getEmail(), activity.now.year+"", activity.getResources().getString(R.string.user_info_cereer_year));
                // Each call gets the summary so far and its result replaces it, so one line is
                // built from all entries in list order, starting from the empty string.
                summary = AppUtils.buildSummaryLine(activity.careers.get(i), activity.getResources().getString(R.string.now),
                        summary, activity.now.year+"");
            }
            activity.user.setCareerSummary(summary);
            UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY, activity.user);
        }
    }
}
