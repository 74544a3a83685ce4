/*
 * Runs on the UI thread to add one recognition result to the target EditText. When the result is
 * null, it instead shows the speech_handler_msg_6 toast through SpeechInput.
 */
package com.melrenex.das18.speech;

import com.iflytek.cloud.RecognizerResult;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.json.JsonUtils;

class ResultAppender implements Runnable {

    final SpeechResultListener handler;
    private final RecognizerResult result;

    ResultAppender(SpeechResultListener handler, RecognizerResult recognizerresult) {
        this.handler = handler;
        result = recognizerresult;
    }

    public void run() {
        if (null != result) {
            String text = JsonUtils.parseWords(result.getResultString());
            StringBuffer resultBuffer = new StringBuffer();
            // Existing text comes first, so results accumulate: a field holding "你好" plus parsed
            // "世界" gives "你好世界", and the cursor is then set to index 4.
            resultBuffer.append(handler.owner.editText.getText().toString());
            resultBuffer.append(text);

            handler.owner.editText.setText(resultBuffer.toString());
            handler.owner.editText.setSelection(handler.owner.editText.getText()
                    .length());

        } else {
            String msg = handler.owner.context.getResources().getString(
                    R.string.speech_handler_msg_6);
            handler.owner.showToast(msg);
        }
    }
}
