/*
 * Receives the result of a content submission made from the content editor. On failure it closes
 * the progress dialog and shows an error toast. On success it shows a toast, returns the edited
 * text under result code 1003 and closes the screen.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;

class ConfirmSubmitHandler extends JsonResponseHandler {
	final XunFeiChartContentActivity activity;
	ConfirmSubmitHandler(XunFeiChartContentActivity aty) {
		activity = aty;
	}
	@Override
	public void onFailure(Throwable error, String errorResponse) {
		
		super.onFailure(error, errorResponse);
		 ProgressDialogHelper.getInstance().dismissDialog();
		activity.showToast(activity.getResources().getString(R.string.operation_failed));
	}

	@Override
	public void onSuccess(String response) {
		activity.showToast(activity.getResources().getString(R.string.operation_sus));
		
		// The caller receives the text as it stands in the editor now, under the "content" extra.
		Intent intent = new Intent();
		intent.putExtra("content", activity.contentEdit.getText().toString());
		activity.setResult(1003, intent);
		activity.exitWithAnimation();
		super.onSuccess(response);
		 ProgressDialogHelper.getInstance().dismissDialog();
	}
}
