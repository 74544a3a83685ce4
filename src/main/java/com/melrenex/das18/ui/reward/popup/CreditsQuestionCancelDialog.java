/*
 * Collects a reason of up to 20 characters and sends a reject request for one shared question.
 * CancelReasonWatcher keeps remainingChars and the counter label current; the no button cancels
 * and the yes button calls submit. submit posts through NetCache with CancelReasonCallback, which
 * clears the progress dialog and calls the SubmitCallback on success. setCallback must run before
 * submit so that questionId is set.
 */
package com.melrenex.das18.ui.reward.popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class CreditsQuestionCancelDialog extends Dialog {

    Button noButton;
    Button yesButton;
    /**
     * Starts at 0 before any typing, so submit with an empty reason is not blocked.
     */
    int remainingChars;
    TextView countText;
    Context context;
    LinearLayout layout;
    EditText reasonEdit;
    /**
     * 问题分享的ID
     */
    private String questionId;
    SubmitCallback callback;

    public CreditsQuestionCancelDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Exceptions while binding the views are caught here and not rethrown.
        try {
            initViews();
        } catch (Exception e1) {
        }
    }

    private void initViews() {
        setContentView(R.layout.credits_question_cancel_dialog);
        noButton = (Button) findViewById(R.id.credits_question_cancel_dialog_no);
        yesButton = (Button) findViewById(R.id.credits_question_cancel_dialog_yes);
        reasonEdit = (EditText) findViewById(R.id.credits_question_cancel_dialog_edit);
        countText = (TextView) findViewById(R.id.credits_question_cancel_dialog_num);

        reasonEdit.addTextChangedListener(new CancelReasonWatcher(this));

        noButton.setOnClickListener(new CancelDialogNoListener(this));
        yesButton.setOnClickListener(new CancelDialogYesListener(this));

    }

    public void submit() {
        // Over the limit the tap is ignored and the dialog stays open, so the user can shorten the
        // reason.
        if (remainingChars < 0)
            return;

        // The dialog closes before the request is sent; the outcome is reported only through
        // toasts and the callback.
        cancel();

        ProgressDialogHelper.getInstance().showProgress(context, "...");

        // Requires a stored user, whose private token is sent with the request.
        final UserInfo loginUser = UserPrefs.getUserInfo(getContext(), UserPrefs.USER_INFO_KEY);
        final NetCache cache = new NetCache();
        final RequestParams params = new RequestParams();
        // e.g. a questionId of 42 gives questionShareUrl followed by "42/reject".
        final String url = ApiUrls.questionShareUrl + this.questionId + "/reject";
        params.put("content", reasonEdit.getText().toString());
        params.put("private_token", loginUser.getPrivateToken());

        cache.postRequest(url, params, new CancelReasonCallback(this));
    }

    public void setCallback(SubmitCallback callback, String id) {
        this.questionId = id;
        this.callback = callback;
    }

    /**
     * Called by CancelReasonCallback after a 200 or 201 response.
     */
    public interface SubmitCallback {
        void onSubmitted();
    }
}
