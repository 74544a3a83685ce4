/*
 * Handles the reply to closing questions from QAnswerManagerActivity. Success marks the activity
 * as needing a refresh, shows a success toast and reloads the list. Failure shows the server's
 * detail message, or a network toast if the body is not JSON. Both paths dismiss the progress
 * dialog.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCloseCallback extends JsonResponseHandler {
    SubmitCloseCallback(QAnswerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, String error) {
        super.onFailure(t, error);
        try {
            // When the error body is JSON, its detail field is shown; otherwise the generic
            // network message is shown.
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
        // needRefresh makes ManagerClickListener's back action return result 1002 with
        // refresh=true.
        activity.needRefresh = true;
        activity.showToast(activity.getString(R.string.operation_sus));
        // The list reloads before the progress dialog is dismissed.
        activity.refreshList();
        super.onText(responseString);
        ProgressDialogHelper.getInstance().dismissDialog();
    }

    final QAnswerManagerActivity activity;
}
