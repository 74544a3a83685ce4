/*
 * A Runnable handed to runOnUiThread that shows the stored message as a short Toast using the
 * stored context.
 */
package com.melrenex.das18.ui.wqa.answer.reply;

import android.content.Context;
import android.widget.Toast;

/**
 * 在主线程中显示 Toast 提示。
 */
class ShowToastTask implements Runnable {
    private final Context context;
    private final String message;

    ShowToastTask(AnswerListModel model, Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
