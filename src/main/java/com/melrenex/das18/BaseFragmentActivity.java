/*
 * Base for the app's fragment activities. On creation it sets up the window, adds itself to
 * ActivityManager, registers a permission-guarded receiver, starts two feed loads, and runs a
 * channel report and an update check. Loaded lists arrive through ActivityDataListener in
 * primaryList and secondaryList, which the receiver patches when push messages arrive. Exit and
 * re-login go through ActivityManager and the dialog callbacks, with login and update results
 * returned to the shared handler.
 */
package com.melrenex.das18;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.jiguang.PushNotificationHelper;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.question.QuestionFeedLoader;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.DeviceInfo;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.update.UpdateChecker;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Logged-in user, re-read from preferences on every initPresenter call; its token is used when
     * the alternate answer-list broadcast asks for a user refresh.
     */
    protected UserInfo user;

    ActionReceiver actionReceiver;

    /**
     * Feed lists filled by ActivityDataListener; they stay null until a load returns non-null
     * data, and the receiver only patches a list that is already set.
     */
    public ArrayList<Map<String, String>> primaryList, secondaryList;

    QuestionFeedLoader presenter;
    public String loginAction = "ACTION_LOGIN";// 注册广播

    QuestionFeedLoader.FeedListener listener = new ActivityDataListener(this);

    private int counter = 0;
    
    protected abstract BaseFragmentActivity getHostActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // Window features must be requested before any content view is set, so subclasses need to
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Adds this activity to ActivityManager's stack, which back navigation and exit later act
        // on through finishTop and exitApp.
        ActivityManager.getInstance().addActivity(getHostActivity());
        ActivityManager.getInstance().printActivityStack();

        registerActionReceiver();
        UserPrefs.saveInt(getApplicationContext(), UserPrefs.ACTIVITY_KEY, 0);

        // Starts both feed loads; the channel report and update check below are repeated by
        // onResume only after a return from background.
        initPresenter();
        LoginManager.getInstance(getHostActivity()).reportAppChannel(getResources().getString(R.string.UMENG_CHANNEL), AppUtils.getVersionName(this));
        if(getHostActivity() != null)
            UpdateChecker.getInstance().checkUpdate(getHostActivity(), handler);
    }
    
    /**
     * Refreshes the user and reloads both feeds; it runs from initialize and again on every
     * ACTION_REFRESH_DATE broadcast, reusing the loader once created.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new QuestionFeedLoader();
        }
        user = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);

        presenter.loadAnswerList(this, listener);
        presenter.loadQuestionList(this, listener);
    }

    public void onDataUpdated(){};

    public void onDataReloaded(){};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the top activity with the right-slide animation
        // and returns false; key repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivityManager.getInstance().finishTop();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    protected void bindBackButton(View backButton) {
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public void showToast(String msg) {
        Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void navigateTo(Class newActivity) {
        Intent intent = new Intent(getHostActivity(), newActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void navigateWithIntent(Class newActivity, Intent intent) {
        intent.setClass(getHostActivity(), newActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    protected void exitApp() {
        try {
            // The receiver is unregistered and nulled before exiting so onDestroy does not
            // unregister it a second time; any exception here is ignored so the exit still goes
            // ahead.
            if (actionReceiver != null) {
                actionReceiver.clearAbortBroadcast();
                unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
        } catch (Exception e) {
        }
        ActivityManager.getInstance().exitApp(getHostActivity());
    }

    ExitConfirmDialog dialog;

    // 弹出选择退出栏
    protected void showConfirmDialog(String tipText, int type) {

        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new ExitConfirmDialog(getHostActivity(), R.style.dialog);
        dialog.setTitleSize(13);
        dialog.setTitle(tipText);
        // Type 0 records the exit-login flag and hides cancel, leaving OK as the only choice; both
        // callbacks get the type to pick their action.
        if(type == 0){
            UserPrefs.saveInt(getHostActivity(), "name_is_exit_login", 1);
            if (dialog != null) {
                dialog.cancelButton.setVisibility(View.GONE);
            }
        }
        dialog.setOkListener(new ExitDialogCallback(this, type));
        dialog.setCancelListener(new DialogCancelCallback(this, type));

        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Registered at most once per instance; the permission argument means only broadcasters
     * holding the JPush message permission reach it, and registration errors are ignored.
     */
    private void registerActionReceiver() {
        try {
            if (this.actionReceiver == null) {
                actionReceiver = new ActionReceiver();
                IntentFilter filter = new IntentFilter(loginAction);
                filter.addAction(BaseFragment.ACTION_REFRESH_DATE);
                filter.addAction(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
                filter.addAction(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG);
                filter.addAction(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG_ALT);
                filter.addAction(BaseFragment.ACTION_REFRESH_QUESTION_LIST_MSG);
                filter.addAction(WiseManAnswerActivity.ANSWER_REFRESH_ACTION);
                registerReceiver(actionReceiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
            }
        } catch (Exception e) {

        }
    }

    protected boolean resumed = true;
    protected boolean initialized = true;
    /**
     * Created at construction, before onCreate, so it already exists when initialize passes it to
     * the update check.
     */
    protected Handler handler = new ActivityHandler(this);

    /**
     * Dispatches on the broadcast action; each branch reloads, patches or re-announces the feeds
     * held by this activity.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BaseFragment.ACTION_REFRESH_DATE)) {
                initPresenter();
            } else if (intent.getAction().equals(BaseFragment.ACTION_REFRESH_QUESTION_LIST)) {
                // A push message for the lists: onDataUpdated runs before and after. Each non-null
                // list is replaced by the loader's patched result and re-announced with its own
                // message action carrying the same extra.
                onDataUpdated();
                if (primaryList != null) {
                    primaryList = presenter.applyAnswerEvent(intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION), primaryList, context, user);
                    Intent i = new Intent(BaseFragment.ACTION_REFRESH_ANSWER_MSG);
                    i.putExtra(BaseActivity.MESSAGE_RECEIVED_ACTION, intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION));
                    sendBroadcast(i);
                }
                if (secondaryList != null) {
                    secondaryList = presenter.applyQuestionEvent(intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION), secondaryList, context, user);
                    Intent i = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_MSG);
                    i.putExtra(BaseActivity.MESSAGE_RECEIVED_ACTION, intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION));
                    sendBroadcast(i);
                }
                onDataUpdated();

            } else if (intent.getAction().equals(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG)) {
                if (presenter != null)
                    presenter.loadAnswerList(BaseFragmentActivity.this, listener);
            } else if (intent.getAction().equals(BaseFragment.ACTION_REFRESH_QUESTION_LIST_MSG)) {
                if (presenter != null)
                    presenter.loadQuestionList(BaseFragmentActivity.this, listener);
            } else if (intent.getAction().equals(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG_ALT)) {
                // Fetches the user again by stored token, reporting to the shared handler, which
                // opens the login screen on JSON or missing-credential errors.
                LoginManager.getInstance(getHostActivity()).fetchUserByToken(handler, getHostActivity(), user.getToken(), null);
            } else if (intent.getAction().equals(WiseManAnswerActivity.ANSWER_REFRESH_ACTION)) {
                onDataUpdated();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Counts visibility checks across onStop and onResume to detect a return from background.
     */
    int foregroundCount = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // Example: onStop with the app in background gives 0 then 1, and the next foreground
        // onResume reaches 2, so the report and update check rerun. The first onResume after
        // onCreate only reaches 1.
        foregroundCount = 0;
        if(!PushNotificationHelper.isAppForeground(getHostActivity())){
            foregroundCount ++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(PushNotificationHelper.isAppForeground(getHostActivity())){
            foregroundCount ++;
        }
        if(foregroundCount > 1) {
            LoginManager.getInstance(getHostActivity()).reportAppChannel(getResources().getString(R.string.UMENG_CHANNEL), AppUtils.getVersionName(this));
            if (getHostActivity() != null)
                UpdateChecker.getInstance().checkUpdate(getHostActivity(), handler);
        }
        resumed = true;
        try{
            LoginManager.getInstance(getHostActivity()).hasPrivateToken();
        } catch (Exception e){
            e.printStackTrace();
        }
        checkSystemVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.actionReceiver != null) {
            actionReceiver.clearAbortBroadcast();
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    public void checkSystemVersion(){
        // Below SDK 14 a full-screen tip with no title or cancel button appears on every resume;
        // its only button exits through RestartDialogCallback.
        if(DeviceInfo.getInstance(getHostActivity()).getSdkVersion() < 14)
        {
            TipMessageDialog tipDialog = new TipMessageDialog(getHostActivity(), R.style.dialog_fullscreen);
            tipDialog.setMessage("您的手机系统版本过低(最低版本要求4.0)，将无法继续使用答赏，建议您更新到最新手机系统版本！");
            tipDialog.setTitleLineHeight(AppUtils.dpToPx(getHostActivity(),95.0F));
            tipDialog.setCancelVisibility(View.GONE);
            tipDialog.setOkText("退出应用");
            tipDialog.setTitleVisibility(View.GONE);
            tipDialog.setOkListener(new RestartDialogCallback(this));
            tipDialog.show();
        }
    }

    public ArrayList<Map<String, String>> getPrimaryList() {
        return primaryList;
    }

    public ArrayList<Map<String, String>> getSecondaryList() {
        return secondaryList;
    }

}
