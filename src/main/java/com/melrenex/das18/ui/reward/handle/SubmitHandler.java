/*
 * Handles the reply to submitting new content from the content editor. Success returns the text
 * under result code 1001 and closes the screen. Failure shows the server's detail message, or a
 * generic failure text.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitHandler extends JsonResponseHandler {
	final XunFeiChartContentActivity activity;
	SubmitHandler(XunFeiChartContentActivity aty) {
		activity = aty;
	}
	@Override
	public void onFailure(Throwable error, String errorResponse) {
		super.onFailure(error, errorResponse);
		 ProgressDialogHelper.getInstance().dismissDialog();
		try {
			// A null body becomes an empty string, which JSONObject rejects, so that case and any
			// non-JSON body end in the catch with no toast. An empty detail value falls back to
			// the generic text.
			JSONObject detailInfo = new JSONObject(errorResponse == null ? "" : errorResponse);
			String detail = JsonUtils.getString(detailInfo, "detail");
			if (detail.equals("")) {
				detail = activity.getResources().getString(R.string.operation_failed);
			}
			Toast.makeText(activity.getActivityContext(), detail,
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String response) {
		ProgressDialogHelper.getInstance().dismissDialog();
		Intent intent = new Intent();
		intent.putExtra("content", activity.contentEdit.getText().toString());
		activity.setResult(1001, intent);
		activity.exitWithAnimation();
		super.onSuccess(response);
	}
}
