/*
 * Runs a phone-and-SMS-code screen. The send button checks that the trimmed phone text has 11
 * characters, then posts it to either the resend-code URL or the phones URL, depending on the
 * "flag" extra. The confirm button checks for a six-character code and posts it to a per-phone
 * verify URL. Each request shows the shared progress dialog and hands the reply to a callback
 * object built with this activity. Those callbacks, the countdown handler and the listeners are in
 * this package, so they can reach package-private fields such as countdownSeconds, showExitDialog
 * and the input views.
 */
package com.melrenex.das18.ui.load.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends Activity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView headBackText;
    private TextView titleText;
    EditText phoneEdit;
    EditText smsEdit;
    Button sendSmsButton;
    TextView phoneIconText;
    ImageView clearImage;
    private Button registerOkButton;
    private TextView protocolText;
    /**
     * Starts at 60, and no method in this class changes it; only the same-package helpers given
     * this activity can.
     */
    int countdownSeconds = 60;
    /**
     * Never set in this class. While it is false, the back area closes the screen at once; once it
     * is true, back asks for confirmation first.
     */
    boolean showExitDialog = false;
    String sourceFlag = "";

    /**
     * Created at construction with a reference to this activity, so it exists before onCreate
     * binds any view.
     */
    Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initViews();
    }

    private void initViews() {
        clearImage = (ImageView) findViewById(R.id.clear_img);
        clearImage.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        smsEdit = (EditText) findViewById(R.id.sms_edit);
        sendSmsButton = (Button) findViewById(R.id.send_sms_btn);
        sendSmsButton.setOnClickListener(this);
        registerOkButton = (Button) findViewById(R.id.register_ok);
        registerOkButton.setOnClickListener(this);
        phoneIconText = (TextView) findViewById(R.id.phone_icon_txt);
        headBackText = (TextView) findViewById(R.id.head_layout_back);
        titleText = (TextView) findViewById(R.id.title);
        headBackText.setText(getResources().getString(R.string.cancel));
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        protocolText = (TextView) findViewById(R.id.xieyi_txt);
        // Html.fromHtml turns the markup in the protocol string resource into styled text, and
        // onClick treats the whole view as one click target.
        protocolText.setText(Html.fromHtml(getResources().getString(R.string.register_protocol)));
        protocolText.setOnClickListener(this);

        // title flag
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleText.setText(title);
        sourceFlag = intent.getStringExtra("flag");
        // The same "2" flag both hides the protocol link and, in onClick, sends the send button to
        // the resend-code request instead of the phones request.
        if (sourceFlag.equals("2")) {
            protocolText.setVisibility(View.GONE);
        }

        phoneEdit.addTextChangedListener(new ForgetPwdTextWatcher(this));
        phoneEdit.setOnFocusChangeListener(new ForgetPwdFocusListener(this));
        // Requests that the soft keyboard be shown whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                if (showExitDialog) {
                    showExitDialog();
                } else {
                    finish();
                    // Closing uses the right-side animations, the mirror of the left-side ones
                    // used when this screen opens another.
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
                break;
            case R.id.clear_img:
                phoneEdit.setText("");
                break;
            case R.id.send_sms_btn:
                String phone = phoneEdit.getText().toString().trim();
                // Only the length is checked, after trimming outer spaces. "138 0000 0000" has 13
                // characters and is rejected, while any 11 characters, digits or not, pass.
                if (phone == null || phone.length() != 11) {
                    showToast(getResources().getString(R.string.please_login_phone_num));
                    break;
                }
                if (sourceFlag.equals("2")) {
                    sendResetSms();
                    break;
                }
                sendSmsCode();
                break;
            case R.id.register_ok:
                String mobile = phoneEdit.getText().toString().trim();
                String smsCode = smsEdit.getText().toString();
                // The code is not trimmed, so "12345 " with a trailing space counts as six
                // characters and goes to the server.
                if (smsCode == null || smsCode.length() != 6) {
                    showToast(getResources().getString(R.string.please_login_verification_code));
                    break;
                }
                verifyCode();
                break;
            case R.id.xieyi_txt:
                Intent intent = new Intent();
                intent.putExtra("URL", "0");
                // Opens the web view with the "URL" extra "0" without finishing, so back returns
                // to this screen.
                openActivityNoFinish(WebViewActivity.class, intent, true);
                break;
        }
    }

    private void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(this, R.style.dialog);
        dialog.setTitle(getResources().getString(R.string.register_message_delay_out_tip));
        dialog.setCancelText(getResources().getString(R.string.wait));
        dialog.setOkText(getResources().getString(R.string.out));
        dialog.setOkListener(new ForgetPwdCloseListener(this));
        dialog.show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    protected void openActivityAndFinish(Class<?> pClass, Intent intent) {
        intent.setClass(this, pClass);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    protected void openActivityNoFinish(Class<?> pClass, Intent intent, boolean flag) {
        intent.setClass(this, pClass);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Sends the trimmed phone text, as the length check saw it. Nothing here dismisses the
     * progress dialog.
     */
    private void sendSmsCode() {
        String url = ApiUrls.phonesUrl;
        ProgressDialogHelper.getInstance().showProgress(this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", phoneEdit.getText().toString().trim());
        netCache.postRequest(url, params, new ForgetPwdCodeCallback(this));
    }

    private void verifyCode() {
        ProgressDialogHelper.getInstance().showProgress(this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("code", smsEdit.getText().toString());
        // The trimmed phone text goes into the path as it is, e.g. phoneUrl followed by
        // 13800000000 and "/verify.json"; the code travels in the form body.
        String url = ApiUrls.phoneUrl + phoneEdit.getText().toString().trim() + "/verify.json";
        netCache.postRequest(url, params, new ForgetPwdNextCallback(this));
    }

    public boolean isValidPhone(String phone) {
        // Requires exactly 11 digits: a leading 1, then 3, 4, 5 or 8, then nine more.
        // "15000000000" matches; "16000000000" fails on the second digit.
        Pattern p = Pattern.compile("^[1][3458][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Same form as sendSmsCode, but with the resend-code URL and a different callback; onClick
     * reaches it only when the flag extra is "2".
     */
    private void sendResetSms() {
        String url = ApiUrls.resendCodeUrl;
        ProgressDialogHelper.getInstance().showProgress(this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", phoneEdit.getText().toString().trim());
        netCache.postRequest(url, params, new ForgetPwdVerifyCallback(this));
    }
}
