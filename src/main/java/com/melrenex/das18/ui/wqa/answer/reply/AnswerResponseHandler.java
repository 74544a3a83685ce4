/*
 * Handles the HTTP result of AnswerListModel.loadAnswers. On failure it tells the callback first,
 * then shows the server's "detail" text as a toast, or a generic network string when the body is
 * not JSON. On success it hands the body to ParseAnswersTask on the UI thread of the context,
 * which must be an Activity.
 */
package com.melrenex.das18.ui.wqa.answer.reply;

import android.app.Activity;
import android.content.Context;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答列表加载的 HTTP 响应处理器。
 * 成功时在主线程中解析返回结果。
 */
class AnswerResponseHandler extends JsonResponseHandler {
    /**
     * This field is package-visible so that ParseAnswersTask can reach the model through the
     * handler.
     */
    final AnswerListModel answerModel;
    private final AnswerListModel.LoadCallback callback;
    private final Context context;
    private final UserInfo user;

    AnswerResponseHandler(AnswerListModel model, AnswerListModel.LoadCallback callback, Context context, UserInfo user) {
        this.answerModel = model;
        this.callback = callback;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String response) {
        if (callback != null) {
            callback.onFailure();
        }
        super.onFailure(statusCode, error, response);
        // A null body produces no toast, only the callback's onFailure.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = JsonUtils.getString(jsonObject, "detail");
                answerModel.showToast(msg, context);
            } catch (JSONException e) {
                answerModel.showToast(context.getResources().getString(R.string.network_faild), context);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String jsonStr) {
        // Parsing is deferred to the UI thread rather than done in this callback. The cast
        // requires an Activity context.
        super.onSuccess(jsonStr);
        ((Activity) context).runOnUiThread(new ParseAnswersTask(this, context, user, callback, jsonStr));
    }
}
