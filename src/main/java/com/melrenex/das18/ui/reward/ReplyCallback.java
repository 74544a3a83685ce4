/*
 * Loads chat talks for the reward screen through a cache-backed request. Cached content is parsed
 * as soon as it arrives. A fresh response with status 200 or 201 and a non-null body is saved
 * through the NetCache together with content and then parsed.
 */
package com.melrenex.das18.ui.reward;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.net.NetCache;

class ReplyCallback extends JsonResponseHandler {

    final AskQuestionRewardActivity activity;

    private final NetCache callback;
    private final String content;

    ReplyCallback(AskQuestionRewardActivity activity, NetCache callback, String content) {
        this.activity = activity;
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void onFailure(Throwable error, String errorResponse) {
        super.onFailure(error, errorResponse);
        activity.showToast(activity.getResources().getString(R.string.network_faild));
    }

    @Override
    public void onCacheLoaded(String content) {
        super.onCacheLoaded(content);
        activity.parseTalks(content);
    }


    @Override
    public void onResponse(int statusCode, String response) {
        // The base onSuccess gets the body before the status check, so it runs for any status.
        super.onSuccess(response);
        if ((statusCode == 201 || statusCode == 200) && null != response) {
            callback.saveCache(response, content);
            activity.parseTalks(response);
        }
    }

}
