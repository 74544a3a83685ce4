/*
 * Handles the reply to a promotion-setting request made through QAnswerRequester. Both overrides
 * close the progress dialog and show a toast. A successful reply's promotion flag, credits and
 * free time are passed to the callback.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Context;
import android.widget.Toast;

import com.melrenex.das18.utils.ProgressDialogHelper;

import org.json.JSONObject;

class SetPromotionHandler extends com.b.a.a.f {
	final QAnswerRequester owner;
	private final Context context;
	private final QAnswerRequester.QAnswerRequestCallback callback;
	SetPromotionHandler(QAnswerRequester requester,Context cxt,QAnswerRequester.QAnswerRequestCallback cb){
		owner=requester;
		context=cxt;
		callback=cb;
	}
	
	@Override
	public void a(int statusCode, Throwable error, String content) {
		super.a(statusCode, error, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		Toast.makeText(context, "设置失败",Toast.LENGTH_SHORT).show();;
	}

	@Override
	public void a(int statusCode, String response) {
		super.a(statusCode, response);
		ProgressDialogHelper.getInstance().dismissDialog();
		Toast.makeText(context, "设置成功",Toast.LENGTH_SHORT).show();
		try {
			// Only a 200 or 201 reply with a body is parsed. Any parse error or missing key ends
			// in the empty catch, so the callback is not called.
			if ((statusCode == 201 || statusCode == 200) && response != null) {
				JSONObject js = new JSONObject(response);
				boolean promotionValue=js.getBoolean("promotion");
				String credits=js.getString("credits");
				String time=js.getString("free_time");
				callback.onPromotionSet(promotionValue,credits,time);
			}
		} catch (Exception e) {
		}
	}
	}
