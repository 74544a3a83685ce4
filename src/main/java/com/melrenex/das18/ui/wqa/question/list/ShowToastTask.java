/*
 * Shows message as a short toast. QuestionListManager.showMessage posts it with runOnUiThread
 * because toasts are made on the UI thread.
 */
package com.melrenex.das18.ui.wqa.question.list;

import android.content.Context;
import android.widget.Toast;

class ShowToastTask implements Runnable {
    final QuestionListManager manager;
    private final String message;
    private final Context context;

    ShowToastTask(QuestionListManager questionListManager, Context context, String message) {
        this.manager = questionListManager;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
