/*
 * Handles the server's reply to adding a career record: a failure shows a network toast, and a 201
 * reply closes the add page, handing result code 10001 and an empty Intent back to the page that
 * opened it.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

class CareerAddCallback extends JsonResponseHandler {

    final PersonalCareersAddInfoActivity activity;

    CareerAddCallback(PersonalCareersAddInfoActivity activity) {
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
        // Only 201 counts as success here, and any other status leaves the page open with no
        // message.
        if (statusCode == 201) {
            activity.showToast("添加完成");
            Intent result = new Intent();
            activity.setResult(10001, result);
            activity.finish();
        }
    }

}
