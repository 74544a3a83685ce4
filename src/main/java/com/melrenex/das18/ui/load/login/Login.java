/*
 * Login screen: it sets up the name and password fields, their clear controls, and the register
 * and forgot-password links, then passes the typed text to LoginManager along with a LoginHandler
 * that receives the outcome. The listener classes in this package each hold this activity and read
 * or change its package-private fields (edit texts, clear controls, icon texts, login button)
 * directly. Those fields must therefore be assigned in initViews before any listener is attached.
 * onResume refills both fields from UserPrefs. The incoming "flag" and EXIT_FLAG extras decide, in
 * LoginHandler and in finish, whether the screen returns a result to its caller, opens
 * MainTabActivity, or just closes.
 */
package com.melrenex.das18.ui.load.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.load.register.ForgetPwdActivity;
import com.melrenex.das18.ui.load.register.RegisterActivity;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class Login extends Activity implements View.OnClickListener {


    public static final String EXIT_FLAG = "exit";//注销标志
    /**
     * Result code that LoginHandler passes to setResult when flag is ASKQUESTION_LOGIN, together
     * with an ask_login_sus extra of "true".
     */
    public static final int LOGIN_OK_RESULT = 0x100092;
    public static final int LOGIN_OTHER_RESULT = 0x100093;
    EditText usernameEdit;  //输入用户名
    EditText passwordEdit;//输入密码
    Button loginButton;//登录按钮
    private UserInfo requestHelper;//接口帮助类
    private RelativeLayout backLayout;//返回按钮

    private TextView backText;//返回按钮文字

    private TextView titleText;//标题

    private Button registerButton;//注册按钮

    LinearLayout clearUsernameLayout;//电话清除按钮
    ImageView clearPasswordImage;//密码清除按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        MobclickAgent.updateOnlineConfig(Login.this);
        initViews();
    }

    private void initViews() {
        // Both extras are null when the caller passed none, so every later comparison checks for
        // null first.
        flag = getIntent().getStringExtra("flag");
        exitExtra = getIntent().getStringExtra(EXIT_FLAG);//注销参数
        //图标
        phoneIconText = (TextView) findViewById(R.id.phone_icon_txt);//手机
        passwordIconText = (TextView) findViewById(R.id.pasword_icon_txt);//密码

        //清除按钮
        clearUsernameLayout = (LinearLayout) findViewById(R.id.clear_img);//手机清除
        clearPasswordImage = (ImageView) findViewById(R.id.clear_img_password);//密码清除
        clearPasswordImage.setOnClickListener(this);//监听事件
        clearUsernameLayout.setOnClickListener(this);//监听事件

        registerButton = (Button) findViewById(R.id.register);//注册按钮
        registerButton.setOnClickListener(this);//监听事件
        backText = (TextView) findViewById(R.id.head_layout_back);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.logo_login));

        backText.setText(getResources().getString(R.string.cancel));
        //输入框
        passwordEdit = (EditText) findViewById(R.id.login_password);
        usernameEdit = (EditText) findViewById(R.id.login_user);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_go);
        // The button starts disabled; the text watchers and onResume enable it once there is
        // input.
        loginButton.setEnabled(false);
        loginButton.setBackgroundResource(R.drawable.login_enabled_false);
        loginButton.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd);//忘记按钮
        forgetPwdText.setOnClickListener(this);
        //初始化推送
        com.igexin.sdk.PushManager.getInstance().initialize(getApplicationContext());

        // The listeners are attached only after every view field above is assigned, because they
        // dereference those fields on this activity as soon as they fire.
        usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));

        usernameEdit.setOnFocusChangeListener(new PhoneIconFocusListener(this));

        usernameEdit.setOnTouchListener(new UsernameTouchListener(this));

        passwordEdit.setOnTouchListener(new PasswordTouchListener(this));

        passwordEdit.setOnFocusChangeListener(new PasswordIconFocusListener(this));

        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

    }

    private String savedUsername = "";//存储用户名
    private String savedPassword = "";//存储密码
    private Boolean pending = false;
    /**
     * Routing value from the launching intent. ASKQUESTION_LOGIN, FINISH_LOGIN and REFASH are the
     * values tested here and in LoginHandler; any other value, or null, takes the default path.
     */
    String flag = "";//切换界面
    private final int loginMode = 2;

    @Override
    protected void onResume() {
        // Reloaded on every resume, so coming back from the register or forgot-password screens
        // refills the fields from whatever UserPrefs holds at that moment.
        savedUsername = UserPrefs.getString(this,
                UserPrefs.USER_KEY);
        savedPassword = UserPrefs.getString(this,
                UserPrefs.PASSWORD_KEY);
        if (savedUsername != null) {
            //保存用户名
            usernameEdit.setText(savedUsername);
            // Puts the cursor after the last character; for example, an 11-character name puts it
            // at index 11.
            usernameEdit.setSelection(usernameEdit.getText().length());
        }

        if (savedPassword != null) {
            //保存密码
            passwordEdit.setText(savedPassword);
            // This runs after the PasswordTextWatcher call triggered by setText, so any non-null
            // stored password leaves the button enabled, whatever the watcher decided.
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.lunch_button_green);
        }

        // Page tracking started here is ended in onPause.
        MobclickAgent.onPageStart(getTitle().toString());
        MobclickAgent.onResume(this);
        super.onResume();
    }

    //TextView标题
    TextView phoneIconText;

    TextView passwordIconText;

    private TextView forgetPwdText;//忘记密码
    String exitExtra;//注销退出

    @Override
    public void onClick(View v) {
        //按钮触发事件
        switch (v.getId()) {
            case R.id.back_layout://返回按钮

                finish();
                break;
            case R.id.clear_img://电话清除
                // setText("") triggers UsernameTextWatcher, which hides this clear control and
                // disables the button; the lines below set the same disabled state.
                usernameEdit.setText("");
                // The stored name is replaced with null, which onResume's null check treats as
                // nothing to restore.
                UserPrefs.saveString(Login.this, UserPrefs.USER_KEY, null);

                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.login_enabled_false);
                break;
            case R.id.clear_img_password://密码清除
                passwordEdit.setText("");
                UserPrefs.saveString(Login.this, UserPrefs.PASSWORD_KEY, null);
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.login_enabled_false);
                break;

            case R.id.login_go://登录按钮
                String userName = usernameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // An empty password stops here with a toast, so no request is sent and no progress
                // dialog appears.
                if (password == null || password.length() <= 0) {
                    showToast(getResources().getString(R.string.please_login_pwd));
                    passwordEdit.setText("");
                } else {
                    UserPrefs.saveInt(getApplicationContext(), "name_is_exit_login", 0);
                    //显示进度条
                    ProgressDialogHelper.getInstance().showProgress(Login.this, "");
                    // The shared LoginManager is pointed at this activity before the request, and
                    // the outcome is posted to handler as a message.
                    LoginManager.getInstance(Login.this).setContext(Login.this);
                    LoginManager.getInstance(Login.this).login(handler, usernameEdit.getText().toString(),
                            passwordEdit.getText().toString());

                }

                break;
            case R.id.register://注册按钮
                // The register and forgot-password screens each get a title string and a flag
                // extra, and they slide in with the same animation that openActivity uses.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("title", getResources().getString(R.string.logo_register));
                intent.putExtra("flag", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.forget_pwd: //忘记密码
                Intent intent1 = new Intent(Login.this, ForgetPwdActivity.class);
                intent1.putExtra("title", getResources().getString(R.string.register_find_password));
                intent1.putExtra("flag", "2");
                startActivity(intent1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    /**
     * 处理登录结果
     */
    protected Handler handler = new LoginHandler(this);

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTitle().toString());
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        // Called both by the back control and by LoginHandler after a successful login. A plain
        // launch with no extras opens the main tab, on back or on success. With flag REFASH, or
        // with EXIT_FLAG passed, the screen only closes.
        super.finish();
        if (flag != null && flag.equals("ASKQUESTION_LOGIN")) {

        } else if (flag != null && flag.equals("FINISH_LOGIN")) {

        } else if (flag != null && flag.equals("REFASH")) {

        } else if (exitExtra != null && exitExtra.equals(EXIT_FLAG)) {//注销
        } else {
            openActivity(MainTabActivity.class);
        }

    }

    protected void showToast(String word) {
        Toast.makeText(this, word, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts cls with a bare intent and the left slide animation; both finish and LoginHandler use
     * it.
     */
    protected void openActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
