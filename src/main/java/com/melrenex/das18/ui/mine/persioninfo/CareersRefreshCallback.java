/*
 * Answers a career request on the careers page by reloading the list after a 201 reply and showing
 * a network toast on failure.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

/**
 * Re-loads the career list when the server returns 201.
 */
class CareersRefreshCallback extends JsonResponseHandler {

    final PersonalCareersActivity activity;

    CareersRefreshCallback(PersonalCareersActivity activity) {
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
        // Only 201 triggers the reload, and any other status, 200 included, is ignored; the update
        // and delete callbacks accept 200 as well.
        if (statusCode == 201) {
            activity.loadCareers();
        }
    }

}
