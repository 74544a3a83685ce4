/*
 * Handles the server's reply to the update check. A failed request, or a body that cannot be
 * parsed as JSON, sends MSG_ERROR through the checker's handler. A body whose "upgrade" and
 * "force" values are both true opens the update dialog. Any other reply does nothing.
 */
package com.melrenex.das18.utils.update;

import android.os.Handler;
import android.util.Log;

import com.melrenex.das18.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCallback extends JsonResponseHandler {
    final UpdateChecker checker;
    private final Handler handler;

    UpdateCallback(UpdateChecker checker, Handler handler) {
        this.checker = checker;
        this.handler = handler;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        checker.handler.sendEmptyMessage(UpdateChecker.MSG_ERROR);
        Log.e("MAIN", String.valueOf(content));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        if (content!= null) {
        	//判断是否需要强制更新
            try {
                JSONObject json = new JSONObject(content);
                // A missing or non-boolean "upgrade" or "force" value throws JSONException and
                // ends in MSG_ERROR; a non-forced upgrade shows nothing.
                if (json.getBoolean("upgrade") && json.getBoolean("force")) {
                    checker.showUpdateDialog(json, checker.context, handler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                checker.handler.sendEmptyMessage(UpdateChecker.MSG_ERROR);
            }
        }
    }
}
