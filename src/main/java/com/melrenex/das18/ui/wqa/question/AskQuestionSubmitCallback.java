/*
 * Handles the server reply to a question submitted from AskQuestionActivity. On success it opens
 * XunFeiChatActivity for the returned question, closes the asking screens, broadcasts a
 * question-list refresh and clears the saved draft. On failure it shows the server's detail
 * message. Both paths dismiss the shared progress dialog and set the activity's canSubmit flag
 * back to true so the user can submit again.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AskQuestionSubmitCallback extends JsonResponseHandler {

	final AskQuestionActivity activity;
	/**
	 * When true, onSuccess skips the novice-task update.
	 */
	private final boolean fromNovice;

	AskQuestionSubmitCallback(AskQuestionActivity activity,boolean fromNovice){
		this.activity = activity;
		this.fromNovice = fromNovice;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		// The flag is reset before parsing, so a malformed error body still re-enables submitting.
		activity.canSubmit = true;
		if (content != null && !content.equals("")) {
			try {
				JSONObject value = new JSONObject(content);
				String error_msg = JsonUtils.getString(value, "detail");
				String errorCode = JsonUtils.getString(value, "error");
				// An error value of "1" also shows prompt 4 before the detail toast.
				if(null != errorCode && errorCode.equals("1")){
					activity.showPrompt(4);
				}
				activity.showToast(error_msg);
			} catch (JSONException e) {
				activity.showToast(activity.getResources().getString(R.string.network_faild));
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content != null && !content.equals("")) {
			// 弹出提问提问成功对话框
			activity.showResultDialog("0", activity.getResources().getString(R.string.ask_question_select_head_send_sus));
			String question_id = null;
			try {
				ActivityManager.getInstance().finishByClass(XunFeiChatActivity.class);
				JSONObject jObject;
				jObject = new JSONObject(content);
				// getString throws JSONException when question has no server_id, which skips the
				// navigation and draft clearing below.
				question_id =  JsonUtils
						.getJSONObject(jObject, "question").getString("server_id");
				String novice_task = JsonUtils.getString(jObject, "novice_task");
				
				Intent intent = new Intent();
				// This applies only when the stored novice task is "true" and the question did not
				// come from the novice flow. It stores the server's novice_task, saves the user
				// info, broadcasts a novice-task refresh and marks the chat intent with
				// novice_task=true. getNoviceTask must not return null here.
				if(activity.userInfo.getNoviceTask().equals("true") && !fromNovice){
					activity.userInfo.setNoviceTask(novice_task);
					intent.putExtra("novice_task", true);
					UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY,activity.userInfo);
					Intent taskIntent = new Intent(BaseFragment.ACTION_REFRESH_NOVICE_TASK);
					activity.sendBroadcast(taskIntent);
				}
				intent.putExtra("question_id", question_id);
				intent.putExtra("role", "1");
				intent.putExtra("credits", activity.credits);
				activity.openActivityWithIntent(XunFeiChatActivity.class, intent);
				// The asking screen is closed both through the ActivityManager stack and directly,
				// after the chat screen has been started.
				ActivityManager.getInstance().finishTop();
				activity.finish();
				ActivityManager.getInstance().finishByClass(AskQuestionActivity.class);
				Intent intent2 = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST_MSG);
				activity.sendBroadcast(intent2);
				// Clearing the input and the Queditinfo preference drops the draft that
				// SaveDraftCloseListener stores when the screen closes.
				activity.questionInput.setText("");
				activity.prefsEditor.putString("Queditinfo","");
				activity.prefsEditor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// canSubmit is reset on every successful reply, including an empty body.
		activity.canSubmit = true;
		super.onSuccess(content);
	}
}
