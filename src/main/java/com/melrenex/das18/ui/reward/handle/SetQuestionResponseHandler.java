/*
 * Handles the reply to a request that changes one of three question settings, chosen by whichever
 * constructor tag is non-null. On a 200 or 201 reply it reads the question's anonymous, privacy
 * and description values and reports them to the callback with a kind number. It then broadcasts a
 * question-list refresh carrying a message that JsonUtils builds from the changed setting and the
 * question id. A failure closes the progress dialog and shows a toast.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetQuestionResponseHandler extends com.b.a.a.f {
	final QAnswerRequester owner;
	private final Context context;
	private final QAnswerRequester.QAnswerRequestCallback callback;
	/**
	 * These tags only select which setting changed; their own values are never sent on, because
	 * the values come from the server reply.
	 */
	private final String anonymousTag;
	private final String questionId;
	private final String privacyTag;
	private final String descriptionTag;
	SetQuestionResponseHandler(QAnswerRequester requester,Context cxt,QAnswerRequester.QAnswerRequestCallback cb,String anonymous,String qId,String privacy,String description){
		owner=requester;
		context=cxt;
		callback=cb;
		anonymousTag=anonymous;
		questionId=qId;
		privacyTag=privacy;
		descriptionTag=description;
	}
	@Override
	public void a(int statusCode, Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		super.a(statusCode, error, content);
		Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
	}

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
			try {
				JSONObject js = new JSONObject(response);
				String anonymous = js.getJSONObject("question").getString("anonymous");
				String privacy=js.getJSONObject("question").getString("privacy");
				String description=js.getJSONObject("question").getString("description");
				Toast.makeText(context, "设置完成", Toast.LENGTH_SHORT).show();
				// A null callback also suppresses the broadcast, because every broadcast sits
				// inside this check.
				if (callback != null) {
					// Tags are tested in the order anonymous, privacy, description, so the first
					// non-null tag wins. With anonymous and privacy both set, the result is kind 0
					// and an anonymous message. With all three null, nothing follows the toast.
					if(this.anonymousTag!=null){
						callback.onAnswerSubmitted(anonymous, privacy, description,0);
						Intent intent = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
							intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, JsonUtils
									.getInstance(context).buildAnonymousMessage(anonymous, questionId));
							context.sendBroadcast(intent);
					}
					else if(privacyTag!=null){
						callback.onAnswerSubmitted(anonymous, privacy, description,1);
						Intent intent = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
							intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, JsonUtils
									.getInstance(context).buildPrivacyMessage(privacy, questionId));
							context.sendBroadcast(intent);
					}else if(descriptionTag!=null){
						callback.onAnswerSubmitted(anonymous, privacy, description,2);
						Intent intent = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
							intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, JsonUtils
									.getInstance(context).buildDescriptionMessage(description, questionId));
							context.sendBroadcast(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
}
