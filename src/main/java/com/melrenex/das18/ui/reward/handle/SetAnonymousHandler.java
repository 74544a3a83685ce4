/*
 * Handles the reply to a question-settings request made through QAnswerRequester. Both
 * two-argument overrides close the shared progress dialog and show a toast. On a 200 or 201 reply
 * with a body, the handler reads the question's anonymous, privacy and description fields and
 * passes them to the callback with kind 1.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Context;
import android.widget.Toast;

import com.melrenex.das18.utils.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SetAnonymousHandler extends com.b.a.a.f {
	final QAnswerRequester owner;
	private final Context context;
	private final QAnswerRequester.QAnswerRequestCallback callback;
	SetAnonymousHandler(QAnswerRequester requester,Context cxt,QAnswerRequester.QAnswerRequestCallback cb){
		owner=requester;
		context=cxt;
		callback=cb;
	}
	
	@Override
	public void a(int statusCode, Throwable error, String content) {
		// The dialog is closed before the superclass call, so it goes away even if that call
		// throws.
		ProgressDialogHelper.getInstance().dismissDialog();
		super.a(statusCode, error, content);
		Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();;		}

	@Override
	public void b(String text) {
		super.b(text);
	}

	@Override
	public void a(int statusCode, String response) {
		super.a(statusCode, response);
		ProgressDialogHelper.getInstance().dismissDialog();
		// success
		if ((statusCode == 201 || statusCode == 200) && response != null) {
			// Any other status, or a null body, does nothing beyond closing the dialog. A body
			// without the question object or one of its three fields throws JSONException, which
			// is printed, and the callback is then skipped.
			try {
				JSONObject js = new JSONObject(response);
				String anonymous = js.getJSONObject("question").getString("anonymous");
				String privacy=js.getJSONObject("question").getString("privacy");
				String description=js.getJSONObject("question").getString("description");
				Toast.makeText(context, "设置完成", Toast.LENGTH_SHORT).show();
				callback.onAnswerSubmitted(anonymous, privacy, description,1);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
