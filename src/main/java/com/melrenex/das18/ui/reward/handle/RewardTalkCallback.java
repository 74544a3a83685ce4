/*
 * Passes the talk object of a JSON response to RewardActivity.handleTalkMessage. A network failure
 * shows a toast instead.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RewardTalkCallback extends JsonResponseHandler {
    RewardTalkCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    @Override
    public void onText(String text) {
        // The superclass onText runs before parsing, so it runs even when parsing fails.
        super.onText(text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            // A missing talk key or invalid JSON is logged, and the activity is not called.
            JSONObject talkObject = jsonObject.getJSONObject("talk");
            activity.handleTalkMessage(talkObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final RewardActivity activity;
}
