/*
 * Reads the "period" integer from a successful response into the chat activity's unreadCount,
 * which CountdownTask then counts down once per tick. The body is read only for status 200 or 201
 * and only when it is non-null. A parse error leaves unreadCount unchanged.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON response handler for period info. */
class PeriodResponseHandler extends JsonResponseHandler {

    final XunFeiChatActivity activity;

    PeriodResponseHandler(XunFeiChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Throwable throwable, String s) {
        super.onFailure(i, throwable, s);
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        if (i == 200 || i == 201) {
            if (s != null) {
                try {
                    JSONObject periodObject = new JSONObject(s);
                    activity.unreadCount = periodObject.getInt("period");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
