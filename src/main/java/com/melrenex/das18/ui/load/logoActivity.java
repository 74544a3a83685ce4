/*
 * Launch screen that shows a four-page guide on first launch and a loading layout otherwise, then
 * routes the user to login or the main tabs. Entry goes through LogoHandler. Either onResume posts
 * MSG_ENTER after one second when the guide is not shown, or the guide's start layout posts it
 * after 100 ms. The handler then calls checkLoginState. Without a stored token that method opens
 * MainTabActivity directly. With a token it hands the handler to LoginManager, whose result codes
 * come back to the same handler. startActivity is overridden so every launch from here also
 * finishes this activity.
 */
package com.melrenex.das18.ui.load;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;

import java.util.ArrayList;

public class logoActivity extends Activity {
    public static final int MSG_ENTER = 1;
    private View guideFourView;
    private View guideOneView;

    private View guideThreeView;
    private View guideTwoView;
    private Button startButton;
    private LinearLayout startButtonLayout;
    private ViewPager pager;
    /**
     * Package-visible because GuidePagerAdapter reads it. It is only assigned in initGuidePages,
     * so it stays null when the loading layout is shown.
     */
    ArrayList<View> guidePages;
    private ImageView indicator;
    private int[] indicatorIds = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
    Handler handler = new LogoHandler(this);
    /**
     * Holds the value isFirstLaunch read before saving 2, so onResume acts on the count as it
     * stood at start, not on the updated stored value.
     */
    int launchCount = 0;
    private View.OnClickListener startClickListener = new StartClickListener(this);
    PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.igexin.sdk.PushManager.getInstance().initialize(getApplicationContext());

        // The check saves 2 as it answers, so the next launch takes the loading layout.
        if (isFirstLaunch()) {
            setContentView(R.layout.guide_main);
            initGuidePages();

        } else {
            setContentView(R.layout.loding);
        }
        AnalyticsConfig.setChannel(getResources().getString(R.string.UMENG_CHANNEL));

    }

    /**
     * The dialog's only button finishes the activity through FinishClickListener.
     */
    protected void showErrorDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setNegativeButton(getResources().getString(
                R.string.ok), new FinishClickListener(this)).show();
    }


    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This goes through the overridden startActivity, so each call also finishes this activity.
     */
    protected void openActivity(Class<?> pClass) {
        startActivity(new Intent(this, pClass));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void initGuidePages() {
        pager = (ViewPager) findViewById(R.id.pager);
        LayoutInflater inflater = LayoutInflater.from(this);
        guideOneView = inflater.inflate(R.layout.guide_one, null);
        guideTwoView = inflater.inflate(R.layout.guide_two, null);
        guideThreeView = inflater.inflate(R.layout.guide_three, null);
        guideFourView = inflater.inflate(R.layout.guide_four, null);
        // Only the fourth page's start layout is wired. Tapping it posts MSG_ENTER.
        startButtonLayout = (LinearLayout) guideFourView
                .findViewById(R.id.start_tiyan_linear);
        startButtonLayout.setOnClickListener(startClickListener);
        guidePages = new ArrayList<>();
        guidePages.add(guideOneView);
        guidePages.add(guideTwoView);
        guidePages.add(guideThreeView);
        guidePages.add(guideFourView);
        // Pages are added before setAdapter because the adapter reads guidePages as soon as the
        // pager asks for its count.
        pager.setAdapter(pagerAdapter);
    }


    public void checkLoginState() {

        UserPrefs.getString(this, UserPrefs.USER_KEY);
        UserPrefs.getString(this, UserPrefs.PASSWORD_KEY);
        String token = UserPrefs.getString(this, "name_login_private_token");
        // A null or empty token skips the login request and goes straight to MainTabActivity.
        if (token == null || token.toString().equals("")) {
            openActivity(MainTabActivity.class);
            finish();
        } else {
            // The alias key is per user: the user id from the stored user info is appended to the
            // prefix.
            String aliasId = UserPrefs.getString(this,
                    "name_moblie_alias_id_" + UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY).getUserId());
            // LoginManager receives this activity's handler and context before the alias bind and
            // the token fetch, and the fetch is also given the handler directly.
            LoginManager.getInstance(this).setHandler(handler);
            LoginManager.getInstance(this).setContext(this);
            if (token != null && !token.trim().equals("")) {
                LoginManager.getInstance(this).bindPushAlias(aliasId);
                LoginManager.getInstance(this).fetchUserByToken(handler, this, token,null);
            }
        }
    }

    /**
     * A stored value of 1 or less returns true and saves 2. A stored 2 or more returns false and
     * leaves the value as it is.
     */
    private boolean isFirstLaunch() {
        launchCount = UserPrefs.getInt(this, UserPrefs.IS_FIRST_KEY);
        if (launchCount <= 1) {
            UserPrefs.saveInt(this, UserPrefs.IS_FIRST_KEY, 2);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return posts another MSG_ENTER. A stored 0 waits for the
        // start button. A stored 1 also shows the guide and waits for the start button.
        if (launchCount > 1) {
            handler.sendEmptyMessageDelayed(MSG_ENTER, 1000);
        }
        // The analytics and push resume calls are paired with the pause calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole process is killed, ending the app rather than
        // only this screen.
        super.onBackPressed();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

}
