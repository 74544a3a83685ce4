/*
 * Runs the sign-up screen, where the phone, password and SMS code are checked locally and
 * registration then takes two posts. The send button posts the phone to the resend-code URL or the
 * phones URL, depending on the "flag" extra. The confirm button copies the phone, password and
 * code into fields, checks them and the agreement box, and posts the code to the verify URL for
 * the encoded phone. register() then posts phone, password and code to the register URL. It
 * depends on the confirm branch having filled those fields first, because they start as empty
 * strings.
 */
package com.melrenex.das18.ui.load.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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

public class RegisterActivity extends Activity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView headBackText;
    private TextView titleText;
    EditText phoneEdit;
    EditText passwordEdit;
    private EditText smsEdit;
    private CheckBox agreeCheckBox;
    Button sendSmsButton;
    ImageView clearImage;
    ImageView clearPwdImage;
    private Button registerOkButton;
    private TextView protocolText;
    /**
     * Starts at 60, and nothing in this class changes it; only the same-package helpers built with
     * this activity can.
     */
    int countdownSeconds = 60;
    boolean showExitDialog = false;
    private String sourceFlag = "";
    /**
     * These three copies are filled only by the confirm branch of onClick. verifyCode reads the
     * phone copy, and register reads the password and code copies, instead of the views.
     */
    String phone = "";
    String password = "";
    private String smsCode = "";

    /**
     * Created at construction with a reference to this activity, so it exists before onCreate
     * binds any view.
     */
    Handler handler = new RegisterCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_layout);
        initViews();
    }

    private void initViews() {
        agreeCheckBox = (CheckBox) findViewById(R.id.m_checkbox);
        clearImage = (ImageView) findViewById(R.id.clear_img);
        clearImage.setOnClickListener(this);
        clearPwdImage = (ImageView) findViewById(R.id.clear_pwd_img);
        clearPwdImage.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        smsEdit = (EditText) findViewById(R.id.sms_edit);
        sendSmsButton = (Button) findViewById(R.id.send_sms_btn);
        sendSmsButton.setOnClickListener(this);
        registerOkButton = (Button) findViewById(R.id.register_ok);
        registerOkButton.setOnClickListener(this);
        headBackText = (TextView) findViewById(R.id.head_layout_back);
        titleText = (TextView) findViewById(R.id.title);
        headBackText.setText(getResources().getString(R.string.cancel));
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        protocolText = (TextView) findViewById(R.id.xieyi_txt);
        protocolText.setText(Html.fromHtml(getResources().getString(R.string.register_protocol)));
        protocolText.setOnClickListener(this);

        // title flag
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleText.setText(title);
        sourceFlag = intent.getStringExtra("flag");
        // "2" hides the protocol link here, and onClick then sends the send button to the
        // resend-code request.
        if (sourceFlag.equals("2")) {
            protocolText.setVisibility(View.GONE);
        }

        phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
        passwordEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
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
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
                break;
            case R.id.clear_img:
                phoneEdit.setText("");
                break;
            case R.id.clear_pwd_img:
                passwordEdit.setText("");
                break;
            case R.id.send_sms_btn:
                String inputPhone = phoneEdit.getText().toString().trim();
                // Length-only check after trimming: eleven characters of any kind pass, and ten or
                // twelve show the phone toast.
                if (inputPhone == null || inputPhone.length() != 11) {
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
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                smsCode = smsEdit.getText().toString();
                // The checks run in the order phone, password, code, agreement. Each failure shows
                // one toast and stops, so the user sees only the first problem.
                if (phone != null && phone.length() != 11) {
                    showToast(getResources().getString(R.string.please_login_phone_num));
                    break;
                }
                // Only an empty password is refused. It is not trimmed, so a single space is
                // accepted and sent as it is.
                if (password != null && password.length() == 0) {
                    showToast("请输入密码");
                    break;
                }
                // The code must be exactly six untrimmed characters: "123456" passes, while
                // "12345" or "1234567" shows the code toast.
                if (smsCode != null && smsCode.length() != 6) {
                    showToast(getResources().getString(R.string.please_login_verification_code));
                    break;
                }
                // The agreement box is checked last, so its toast appears only once the three text
                // inputs pass.
                if (!agreeCheckBox.isChecked()) {
                    showToast("请同意答赏协议");
                    break;
                }
                verifyCode();
                break;
            case R.id.xieyi_txt:
                Intent intent = new Intent();
                intent.putExtra("URL", "0");
                openActivityNoFinish(WebViewActivity.class, intent, true);
                break;
        }
    }

    private void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(this, R.style.dialog);
        dialog.setTitle(getResources().getString(R.string.register_message_delay_out_tip));
        dialog.setCancelText(getResources().getString(R.string.wait));
        dialog.setOkText(getResources().getString(R.string.out));
        dialog.setOkListener(new RegisterCloseListener(this));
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

    private void sendSmsCode() {
        String url = ApiUrls.phonesUrl;
        ProgressDialogHelper.getInstance().showProgress(this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", phoneEdit.getText().toString().trim());
        netCache.postRequest(url, params, new RegisterSendCodeCallback(this));
    }

    private void verifyCode() {
        ProgressDialogHelper.getInstance().showProgress(this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("code", smsEdit.getText().toString());
        // Uses the phone copy taken in onClick, percent-encoded by Uri.encode so that reserved
        // characters stay inside one path segment. For example, "+8613800000" becomes
        // "%2B8613800000".
        String url = ApiUrls.phoneUrl + Uri.encode(phone) + "/verify.json";
        netCache.postRequest(url, params, new RegisterSubmitCallback(this));
    }

    public boolean isValidPhone(String phone) {
        // Matches 11 digits that begin with 1 followed by 3, 4, 5 or 8. "18000000000" matches;
        // "12000000000" does not.
        Pattern p = Pattern.compile("^[1][3458][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Differs from sendSmsCode only in its URL and callback; onClick uses it only when the flag
     * extra is "2".
     */
    private void sendResetSms() {
        String url = ApiUrls.resendCodeUrl;
        ProgressDialogHelper.getInstance().showProgress(this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", phoneEdit.getText().toString().trim());
        netCache.postRequest(url, params, new RegisterVerifyCodeCallback(this));
    }

    /**
     * Package-private, so same-package helpers holding this activity can call it; nothing in this
     * class does. It re-reads the phone from its view but sends the password and code copies
     * stored by onClick, and before that branch runs both copies are empty strings. Unlike the
     * other requests, it does not open the progress dialog.
     */
    final void register() {
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("password", password);
        params.put("code", smsCode);
        netCache.postRequest(ApiUrls.registerUrl, params, new RegisterLoginCallback(this));
    }
}
