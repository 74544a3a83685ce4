package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.utils.RewardHelper;

/**
 * Receives the identification state.
 *   - "pending":  stores the state in the user profile and closes the page.
 */
class IdentificationStatusCallback implements RewardHelper.StateCallback {

    final PersonalInformationActivity activity;

    IdentificationStatusCallback(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateReceived(String st) {
        // Any other state is ignored and the page stays open. st must not be null.
        if (st.equals("pending")) {
            activity.userProfile.setApplyState(st);
            UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY, activity.userProfile);
            activity.finish();
        }
    }

}
