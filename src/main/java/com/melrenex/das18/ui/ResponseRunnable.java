/*
 * Runs on the activity's handler and passes the parsed "detail" JSON to
 * LoginManager.saveUserFromJson, together with the activity's user object and context.
 */
package com.melrenex.das18.ui;

import com.melrenex.das18.ui.load.login.LoginManager;

import org.json.JSONObject;

class ResponseRunnable implements Runnable {
    ResponseRunnable(NetCallback netCallback, JSONObject userJson) {
        this.callback = netCallback;
        this.data = userJson;
    }

    final NetCallback callback;
    private final JSONObject data;

    @Override
    public void run() {
        LoginManager.getInstance(callback.activity.getActivityContext()).saveUserFromJson(data, callback.activity.user,
                callback.activity.getActivityContext());
    }


}
