/*
 * On a successful response it calls the chat activity's onViewsReady without reading the body.
 * Failures are passed only to the base handler.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.net.JsonResponseHandler;

/** JSON response handler that notifies the activity on success. */
class RefreshResponseHandler extends JsonResponseHandler {

    final XunFeiChatActivity activity;

    RefreshResponseHandler(XunFeiChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
    }

    @Override
    public void onSuccess(String s) {
        activity.onViewsReady();
    }
}
