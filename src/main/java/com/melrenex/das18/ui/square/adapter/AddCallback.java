/*
 * Handles the server reply to an add request made from the talk adapter, and each outcome closes
 * the shared progress dialog before or after showing a short toast on the adapter's context. A
 * failure shows the body's "detail" field, or the generic failure text when that is empty. onError
 * shows the success text for status 201 and the failure text for any other status.
 */
package com.melrenex.das18.ui.square.adapter;

import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddCallback extends JsonResponseHandler {
    final TalkAdapter adapter;

    AddCallback(TalkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        try {
            // A null body becomes an empty string, which org.json rejects, so it lands in the
            // catch and no toast is shown.
            String detail = JsonUtils.getString(new JSONObject(content == null ? "" : content), "detail");
            if (detail.equals("")) {
                detail = this.adapter.context.getResources().getString(R.string.operation_failed);
            }
            Toast.makeText(this.adapter.context, detail, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int statusCode, String reason) {
        super.onError(statusCode, reason);
        // Status 201 arrives through onError but is treated as success here.
        if (statusCode == 201) {
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.add_sus), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT).show();
        }
        ProgressDialogHelper.getInstance().dismissDialog();
    }
}
