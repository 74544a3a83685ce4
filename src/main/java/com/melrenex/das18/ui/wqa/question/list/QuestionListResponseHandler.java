/*
 * Receives the NetCache result for loadQuestions. A failure closes the progress dialog and calls
 * onFailed, then shows a toast: the body's detail field when the body is JSON, the network_faild
 * string when it is not, and nothing when the body is null. A success hands the body to a
 * ParseQuestionsTask on the UI thread.
 */
package com.melrenex.das18.ui.wqa.question.list;

import android.app.Activity;
import android.content.Context;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionListResponseHandler extends JsonResponseHandler {
    final QuestionListManager manager;
    private final UserInfo user;
    private final Context context;
    private final QuestionListManager.QuestionListCallback callback;

    QuestionListResponseHandler(QuestionListManager questionListManager,
                                QuestionListManager.QuestionListCallback questionListCallback,
                                Context context, UserInfo userInfo) {
        this.manager = questionListManager;
        this.callback = questionListCallback;
        this.context = context;
        this.user = userInfo;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // onFailed runs before the base-class handling and before the toast is posted.
        if (this.callback != null) {
            this.callback.onFailed();
        }
        super.onFailure(statusCode, error, content);
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                String detail = JsonUtils.getString(jsonObject, "detail");
                manager.showMessage(detail, context);
            } catch (JSONException e) {
                manager.showMessage(context.getResources().getString(R.string.network_faild), context);

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        // context must be an Activity here or the cast throws. The progress dialog stays up until
        // the posted task runs.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new ParseQuestionsTask(this, context, user, callback, json));
    }
}
