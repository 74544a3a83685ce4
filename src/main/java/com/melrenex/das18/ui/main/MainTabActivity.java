package com.melrenex.das18.ui.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.find.FindFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.MineFragment;
import com.melrenex.das18.ui.wqa.WQAFragment;
import com.melrenex.das18.utils.ShareDialogs;

import java.util.List;
import java.util.Timer;

/**
 * 主框架类
 */
public class MainTabActivity extends BaseFragmentActivity {

	private static final String TAG = null;

	private LayoutInflater inflater;
	FragmentTabHost tabHost;

	/**
	 * The three arrays below run in parallel: index i gives the fragment, icon and name of tab i.
	 * The string array main_tab_name must hold at least three entries.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] tabClasses = new Class[] { WQAFragment.class, FindFragment.class, MineFragment.class };

	private int[] tabIcons = new int[] { R.drawable.tab_question_btn, R.drawable.tab_find_btn, R.drawable.tab_mine_btn };

	private String[] tabNames = null;

	ViewPager viewPager;

	private List<Fragment> fragments;// ViewPager的数据源
	int lastTabIndex = 0;

	// 当前选中的tab标签
	String currentTag;
	LinearLayout contentLayout;
	Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tab names must be loaded before the tabs are built, since both the tab tags and the
		// labels come from them.
		setContentView(R.layout.main_tab_layout);

		tabNames = getResources().getStringArray(R.array.main_tab_name);
		registerActionReceiver();

		UmengUpdateAgent.update(this);// 向友盟请求更新（下载更新）
		startService(new Intent(this, com.melrenex.das18.sever.MainService.class).setAction(com.melrenex.das18.sever.MainBroadcastReceiver.ACTION_SERVICES));// 30 分钟刷新
		MobclickAgent.updateOnlineConfig(this);// 在线参数配置

	}

	/**
	 * Builds the tab host, one tab per entry in tabClasses. Each tab's tag is its name, which
	 * selectTab later uses to find its fragment.
	 */
	private void registerActionReceiver() {
		inflater = LayoutInflater.from(this);// 构建现有布局资源视图布局实例
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// 初始化fragmenttabhost
		tabHost.setup(this, getSupportFragmentManager(), R.id.rail_content);
		int length = tabClasses.length;
		for (int i = 0; i < length; i++) {
			// 构建fragmenttabhost相关的东西
			TabHost.TabSpec tab = tabHost.newTabSpec(tabNames[i]).setIndicator(createTabView(i));
			// 往fragmenttabhost中添加tab
			tabHost.addTab(tab, tabClasses[i], null);

		}
		tabHost.getTabWidget().setDrawingCacheEnabled(true);
		ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.white_bg)); // 设置分割线
		tabHost.getTabWidget().setDividerDrawable(divider);

		// 设置背景的颜色
		tabHost.setDrawingCacheBackgroundColor(getResources().getColor(R.color.white_bg));
		// 判断是否已经登录
		if (!LoginManager.getInstance(getHostActivity()).hasPrivateToken()) {
			tabHost.setCurrentTab(0);
		}

		// Draws the red dots before the listeners are attached.
		onDataUpdated();
		initialize();
		// 新手任务时弹出提问对话框
		if (getIntent().getBooleanExtra("novice_task", false)) {
			handler.postDelayed(new ShowQuestionDialogTask(this), 2000);

		}

	}

//	========================================   创建tabHost ===================================
	/**
	 *  设置Tab和ViewPager的切换监听
	 */
	public void initialize() {
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	/**
	 * Switches to a tab, then after one second asks that tab's fragment to show its inner page 1.
	 * The delay gives the fragment time to be attached so it can be found by tag.
	 */
	public void selectTab(int index) {
		if (tabHost != null) {
			tabHost.setCurrentTab(index);// 选择好哪一个
			String tabTag = tabNames[index];// 类型为string
			FragmentManager fm = getSupportFragmentManager();
			tabHost.postDelayed(new SelectTabTask(this, fm, tabTag), 1000);// 延迟切换该tab内的子页面
		}
	}

	/**
	 * 构建自定义的View
	 */
	private View createTabView(final int index) {

		View view = inflater.inflate(R.layout.tab_item_view, null);
		ImageView tabImageView = (ImageView) view.findViewById(R.id.imageview);
		tabImageView.setImageResource(tabIcons[index]);
		((ImageView) view.findViewById(R.id.nav_red_cir)).setVisibility(View.GONE);
		TextView tabTextView = (TextView) view.findViewById(R.id.textview);

		tabTextView.setText(tabNames[index]);
		return view;
	}

	@Override
	protected BaseFragmentActivity getHostActivity() {
		return this;
	}

	/**
	 * Static, so the two-press exit window is shared by all instances and is cleared by a Timer
	 * thread.
	 */
	static boolean exitPending = false;

	/**
	 * The first Back press shows a hint and opens a two-second window. A second press inside it
	 * sends the user to the home screen; this activity is not finished.
	 */
	private void handleBackPress() {
		if (!exitPending) {
			exitPending = true;
			showToast(getResources().getString(R.string.exit_main));// 弹出窗口显示

			Timer timer = new Timer();
			timer.schedule(new ExitResetTask(this), 2000);// 两秒钟之后执行
		} else {
			// 直接操作系统回到安卓菜单界面。
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		}
	}

	/**
	 * 消费按键事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按键

			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back on any tab other than the ask tab returns to the first tab instead of
				// exiting.
				if (currentTag != null && !currentTag.equals(getResources().getString(R.string.ask))) {

					tabHost.setCurrentTab(0);
				} else {
					handleBackPress();
				}
				// Returning false here means super never sees the Back event, so the activity is
				// not closed by it.
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDataUpdated() {
		if (LoginManager.getInstance(getHostActivity()).hasPrivateToken()) {

			sendBroadcast(new Intent(BaseFragment.ACTION_REFRESH_WQA_CIRCLE));
			user = UserPrefs.getUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY);
			// 问答提问和回答提示红点标记处理
			int unReadCountQuestion = UserPrefs.getInt(this, "name_question_chat_total_count_" + user.getUserId());
			int unReadCountAnswer = UserPrefs.getInt(this, "name_answer_chat_total_count_" + user.getUserId());
			String newWisemanQuestion = UserPrefs.getString(getHostActivity(), "name_new_wiseman_question" + user.getUserId());
			ImageView tabImageView = (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.nav_red_cir);
			// The first tab's dot shows if either unread count is above zero or the new-question
			// flag is exactly "true".
			if (unReadCountQuestion <= 0 && unReadCountAnswer <= 0 && (newWisemanQuestion == null || !newWisemanQuestion.equals("true"))) {
				tabImageView.setVisibility(View.GONE);
			} else {
				tabImageView.setVisibility(View.VISIBLE);
			}
			ImageView tabImageViewLunch = (ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.nav_red_cir);
			String flashCircle = UserPrefs.getString(getHostActivity(), "refash_lunch_circle" + user.getUserId());
			// The third tab's dot starts hidden. Any one of the checks below can show it again,
			// and none of them hides it.
			tabImageViewLunch.setVisibility(View.GONE);
			if (UserPrefs.getBoolean(getHostActivity(), "name_apply_zhike")) {
				tabImageViewLunch.setVisibility(View.VISIBLE);
			}
			// Expert-only checks: the expert id must be non-blank and not "0".
			if (!user.getLevel().trim().equals("") && !user.getLevel().equals("0")) {
				if (flashCircle != null && !flashCircle.equals("false")) {
					tabImageViewLunch.setVisibility(View.VISIBLE);
				}
				UserInfo result = UserPrefs.getUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY);
				if (result != null) {
					String skills = result.getSkills();

					// An empty skills value, or "null" or "0.0", counts as not set, and the dot
					// prompts the expert to fill it in.
					if (skills.equals("") || skills.equals("null") || skills.equals("0.0")) {
						tabImageViewLunch.setVisibility(View.VISIBLE);
					}
				}
				super.onDataUpdated();
			}
		}
	}

	@Override
	protected void onResume() {
		// Called before super so the dots are current when the screen comes back.
		onDataUpdated();
		super.onResume();
	}

//	========================================   加载顶级 ===================================
	/**
	 * 加载顶级领域<br>
	 */
	private void loadFieldList() {
		NetCache cache = new NetCache();
		// On success the raw response is kept in preferences (see MainTabRequestCallback).
		cache.sendRequest(ApiUrls.topSkillsUrl, new MainTabRequestCallback(this));
	}

	// 弹出提问对话框
	public void initPresenter() {
		ShareDialogs.showNewUserTaskDialog(getHostActivity(), new QuestionCreditListener(this)).show();
	}
}
