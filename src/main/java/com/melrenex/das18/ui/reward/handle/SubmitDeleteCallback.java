/*
 * Handles the reply to deleting questions from QAnswerManagerActivity. On success it sets
 * needRefresh, shows a success toast and reloads the list. On failure it shows the server's detail
 * message, or a network toast when the body is not JSON. The progress dialog is dismissed either
 * way.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitDeleteCallback extends JsonResponseHandler {
    SubmitDeleteCallback(QAnswerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, String error) {
        super.onFailure(t, error);
        try {
            // A JSON body supplies its detail field as the toast; any parse error falls back to
            // the generic message.
            JSONObject jsonObject = new JSONObject(error);
            String errorMsg = JsonUtils.getString(jsonObject, "detail");
            activity.showToast(errorMsg);
        } catch (JSONException e1) {
            activity.showToast(activity.getResources().getString(
                    R.string.network_faild));
            e1.printStackTrace();
        }
        ProgressDialogHelper.getInstance().dismissDialog();
    }

    @Override
    public void onText(String responseString) {
        // Setting needRefresh makes the manager screen's back action tell the caller to refresh.
        activity.needRefresh = true;
        activity.showToast(activity.getString(R.string.operation_sus));
        // The list reloads before the progress dialog is dismissed.
        activity.refreshList();
        super.onText(responseString);
        ProgressDialogHelper.getInstance().dismissDialog();
    }

    final QAnswerManagerActivity activity;
}
