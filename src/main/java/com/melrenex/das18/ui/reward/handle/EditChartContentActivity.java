package com.melrenex.das18.ui.reward.handle;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.speech.SpeechInput;
import com.melrenex.das18.ui.BaseActivity;

/**
 * Text editing screen. It starts from the "message" extra, sets up speech input, and hands clicks
 * and text changes to EditChartContentClickListener and CharCountWatcher.
 */
public class EditChartContentActivity extends BaseActivity {

    LinearLayout lineButtonLayout;
    EditText contentEdit;
    /**
     * Differs from 1001 to 1003, the codes QAnswerActivity.onActivityResult handles.
     */
    public static final int REQUEST_CODE_EDIT = 1004;
    private String message;
    private String content;
    int maxLength = 200;
    private UserInfo helper;
    private View.OnClickListener clickListener = new EditChartContentClickListener(this);
    private TextWatcher textWatcher = new CharCountWatcher(this);
    String editHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xunfei_content);

        initViews();
    }

    private void initViews() {
        helper = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
        // Paired with stopRecognition in finish.
        SpeechInput.getInstance().init(getActivityContext());
        leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
        contentEdit = (EditText) findViewById(R.id.askquestion_edit);
        leftLayout.setOnClickListener(clickListener);

        leftText = (TextView) findViewById(R.id.title);
        leftText.setText(getResources().getString(R.string.user_info_library_content_add));

        rightText = (TextView) findViewById(R.id.right);
        rightText.setText(getResources().getString(R.string.save));

        rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
        lineButtonLayout = (LinearLayout) findViewById(R.id.line_btn);
        lineButtonLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
        // The watcher is added before setText(message), so the initial text also triggers it.
        contentEdit.addTextChangedListener(textWatcher);
        message = getIntent().getStringExtra("message");
        leftText.setTextSize(18f);
        editHint = getResources().getString(R.string.user_info_question_edit);
        contentEdit.setText(message);
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }


    @Override
    public void finish() {
        SpeechInput.getInstance().stopRecognition();
        super.finish();
    }
}
