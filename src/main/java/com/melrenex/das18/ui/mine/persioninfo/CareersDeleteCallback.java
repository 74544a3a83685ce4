/*
 * Finishes a career deletion on the careers page. After a 200 or 201 reply it drops the edited
 * entry from the local list, redraws the adapter, rebuilds and caches the user's career summary,
 * and shows the placeholder once the list is empty; a failure only shows a network toast.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;

/**
 * Callback for deleting a career record.
 */
class CareersDeleteCallback extends JsonResponseHandler {

    final PersonalCareersActivity activity;

    CareersDeleteCallback(PersonalCareersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    @Override
    public void onResult(int statusCode, String response) {
        super.onSuccess(response);
        if (statusCode == 201 || statusCode == 200) {
            activity.showToast(activity.getResources().getString(R.string.user_info_career_delete_sus));
            // Removal goes by activity.editIndex, so that index must still point at the deleted
            // entry when the reply arrives. An index out of range throws, and a stale one removes
            // the wrong row.
            activity.careers.remove(activity.editIndex);
            activity.careersAdapter.notifyDataSetChanged();
            // Rebuild the user6 summary line from the local career list.
            String summary = "";
            for (int i = 0; i < activity.careers.size(); i++) {
                String avatar = activity.careers.get(i).getAvatarUrl();
                String year = activity.careers.get(i).getNickname();
                String month = activity.careers.get(i).getBirthday();
                String showYear = "";
                showYear = AppUtils.formatStringRange(activity.careers.get(i).getToken(),
                        activity.careers.get(i).getEmail(), activity.now.year+"", activity.getResources().getString(R.string.now));
                // Each call receives the summary built so far and its result replaces it, so the
                // line is built pass by pass from the empty string; with no entries left, the
                // saved summary stays empty.
                summary = AppUtils.buildSummaryLine(activity.careers.get(i), activity.getResources().getString(R.string.now),
                        summary, activity.now.year+"");
            }
            // The rebuilt summary goes into the user object and is persisted, so the cached
            // profile matches the list after the delete.
            activity.user.setCareerSummary(summary);
            UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY, activity.user);
            // No career data left -> show the placeholder.
            if (activity.careers.size() <= 0) activity.noCareersText.setVisibility(View.VISIBLE);
        }
    }
}
