/*
 * Runs on the UI thread, posted through runOnUiThread by QuestionListResponseHandler.onSuccess, to
 * finish a successful question-list request. It closes the shared progress dialog and passes the
 * response body to the manager's parseQuestions, which fills the list and fires the callback.
 */
package com.melrenex.das18.ui.wqa.question.list;

import android.content.Context;

import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.utils.ProgressDialogHelper;

class ParseQuestionsTask implements Runnable {
    final QuestionListResponseHandler handler;
    private final String json;
    private final QuestionListManager.QuestionListCallback callback;
    private final UserInfo user;
    private final Context context;

    ParseQuestionsTask(QuestionListResponseHandler responseHandler, Context context,
                       UserInfo userInfo, QuestionListManager.QuestionListCallback questionListCallback,
                       String json) {
        this.handler = responseHandler;
        this.context = context;
        this.user = userInfo;
        this.callback = questionListCallback;
        this.json = json;

    }

    @Override
    public void run() {
        // The dialog closes here rather than in onSuccess, so it stays up until parsing starts.
        ProgressDialogHelper.getInstance().dismissDialog();
        handler.manager.parseQuestions(context, user, callback, json);
    }
}
