/*
 * Handles the JSON response of a user request for BaseActivity. On failure it dismisses the
 * progress dialog and toasts the body's "detail" text, or a generic network-failure string when
 * the body is not JSON. On success it reads the "detail" object and posts a ResponseRunnable to
 * the activity's handler, which saves the user.
 */
package com.melrenex.das18.ui;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NetCallback extends JsonResponseHandler {
    NetCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    final BaseActivity activity;

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null body becomes empty so the parse below fails with a JSONException and the generic
        // message is shown.
        if (content == null) {
            content = "";
        }
        JSONObject temp;

        try {
            temp = new JSONObject(content);
            String msg = JsonUtils.getString(temp, "detail");
            activity.showToast(msg);
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
        }

    }

    @Override
    public void onSuccess(String result) {
        // Null or empty results skip parsing; super.onSuccess runs in every case.
        if (result != null && !result.equals("")) {
            JSONObject jd;
            try {
                jd = new JSONObject(result);
                final JSONObject userJson = JsonUtils.getJSONObject(jd, "detail");
                activity.handler.post(new ResponseRunnable(this, userJson));
            } catch (JSONException e) {
                // The dialog is dismissed here only on a parse error; on success it is left for
                // other code to close.
                ProgressDialogHelper.getInstance().dismissDialog();
                activity.showToast(activity.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
        }
        super.onSuccess(result);
    }
}
