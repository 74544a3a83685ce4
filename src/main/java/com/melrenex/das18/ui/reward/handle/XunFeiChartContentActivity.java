/*
 * Edits the text of one quick-reply entry, starting empty in add mode or filled from the "qa"
 * extra in edit mode, with "id" naming the entry. submitNewQuestion creates an entry with a POST
 * and updateQuestion changes one with a PUT; replies go to SubmitHandler and ConfirmSubmitHandler.
 * Speech input is set up when the views are built and stopped in finish. Pressing back with text
 * in the box asks for confirmation first.
 */
package com.melrenex.das18.ui.reward.handle;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.speech.SpeechInput;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class XunFeiChartContentActivity extends BaseActivity {

    /**
     * These codes differ from QAnswerManagerActivity.RESULT_REFRESH, which is 1002.
     */
    public static final int RESULT_ADD = 1001;
    public static final int RESULT_EDIT = 1003;
    public static final int RESULT_DELETE = 1004;

    private UserInfo user8;

    EditText contentEdit;

    private View.OnClickListener clickListener = new XunFeiChartContentClickListener(this);

    LinearLayout lineButton;
    String titleText;
    String questionId;
    private String qaContent;

    private TextWatcher textWatcher = new ContentTextWatcher(this);

    int maxLength = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xunfei_content);
        initViews();
    }

    /**
     * 资源初始化
     */
    private void initViews() {

        user8 = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);

        // The SpeechInput singleton is initialized with this activity; finish stops its
        // recognition.
        SpeechInput.getInstance().init(getActivityContext());

        leftLayout = (RelativeLayout) findViewById(R.id.back_layout);

        contentEdit = (EditText) findViewById(R.id.askquestion_edit);
        leftLayout.setOnClickListener(clickListener);
        leftText = (TextView) findViewById(R.id.title);
        leftText.setText(getResources().getString(R.string.user_info_library_content_add));
        rightText = (TextView) findViewById(R.id.right);
        rightText.setText(getResources().getString(R.string.save));

        rightLayout = (RelativeLayout) findViewById(R.id.btn_right);

        lineButton = (LinearLayout) findViewById(R.id.line_btn);
        lineButton.setOnClickListener(clickListener);

        rightLayout.setOnClickListener(clickListener);
        contentEdit.addTextChangedListener(textWatcher);

        qaContent = getIntent().getStringExtra("qa");
        questionId = getIntent().getStringExtra("id");

        leftText.setTextSize(18);

        // A non-null "qa" selects edit mode and fills the box. In add mode, the label set above is
        // replaced by the add-200 text. Both modes store their heading in titleText.
        if (qaContent != null) {
            titleText = getResources().getString(R.string.user_info_library_content_edit);
            contentEdit.setText(qaContent);
        } else {
            titleText = getResources().getString(R.string.user_info_library_content_add);
            leftText.setText(getResources().getString(R.string.user_info_library_content_add_200));
        }
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    /**
     * Sends the token and content as POST form fields, unlike updateQuestion, which puts them in
     * the URL.
     */
    final void submitNewQuestion() {
        ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "...");
        NetCache datacache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("private_token", user8.getToken());
        params.put("content", contentEdit.getText().toString());
        datacache.postRequest(ApiUrls.quickRepliesListUrl, params,
                new SubmitHandler(this));
    }

    final void updateQuestion() {
        ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "...");
        NetCache datacache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        String param = "private_token=" + user8.getToken();
        // Uri.encode keeps reserved characters in the content from breaking the query, so "a&b" is
        // sent as "a%26b".
        datacache.putRequest(ApiUrls.quickReplyItemUrl + questionId + "?" + param +
                        "&content=" + Uri.encode(contentEdit.getText().toString()), params,
                new ConfirmSubmitHandler(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Any text in the box triggers the confirm dialog. An empty box closes the top
            // activity straight away with the slide-out animation.
            if (contentEdit.getText().toString() != null && contentEdit.getText().toString().length() > 0) {
                showExitDialog();
            } else {
                ActivityManager.getInstance().finishTop();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(
                getActivityContext(), R.style.dialog);
        dialog.setTitle(getResources().getString(R.string.xunfei_send_over));
        // ExitDialogListener gets this activity so the dialog's cancel action can act on it.
        dialog.setCancelListener(new ExitDialogListener(this));
        dialog.show();
    }

    @Override
    public void finish() {
        // Stops recognition before finishing so no speech session keeps running after the editor
        // closes.
        SpeechInput.getInstance().stopRecognition();
        super.finish();

    }

}
