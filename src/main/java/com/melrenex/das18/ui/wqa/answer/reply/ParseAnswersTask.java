/*
 * A Runnable posted to the UI thread by AnswerResponseHandler. It passes the stored response, user
 * and callback to the handler's model through parseAnswers, so the answer list is rebuilt and the
 * callback fires on the main thread.
 */
package com.melrenex.das18.ui.wqa.answer.reply;

import android.content.Context;

import com.melrenex.das18.model.UserInfo;

/**
 * 在主线程中解析服务端返回的 JSON 回答列表并更新模型。
 */
class ParseAnswersTask implements Runnable {
    private final Context context;
    private final UserInfo user;
    private final AnswerListModel.LoadCallback callback;
    private final String response;
    final AnswerResponseHandler handler;

    ParseAnswersTask(AnswerResponseHandler handler, Context context, UserInfo user, AnswerListModel.LoadCallback callback, String response) {
        this.handler = handler;
        this.context = context;
        this.user = user;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        handler.answerModel.parseAnswers(context, user, callback, response);
    }
}
