/*
 * Reacts to tab changes. It first runs the activity's version check. Without a private token, tab
 * 2 opens login and the previous tab is restored. Otherwise it records the tab and moves the pager
 * to it.
 */
package com.melrenex.das18.ui.main;

import android.content.Intent;
import android.widget.TabHost;

import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final MainTabActivity activity;

	TabChangeListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tag) {
		activity.checkSystemVersion();
		if (activity.tabHost.getCurrentTab() == 2 && !LoginManager.getInstance(activity.getHostActivity()).hasPrivateToken()) {
			// 判断是否已经登录
			Intent intent = new Intent();
			intent.putExtra("exit", "exit");
			activity.navigateWithIntent(Login.class, intent);// 登录界面
			// lastTabIndex and currentTag are left unchanged here, so they still describe the tab
			// shown before the blocked selection.
			activity.tabHost.setCurrentTab(activity.lastTabIndex);// 保持界面
		} else {
			activity.lastTabIndex = activity.tabHost.getCurrentTab();// 当前选择好共哪一个
			activity.currentTag = tag;
			// If viewPager is still null, only the recorded tab state is updated.
			if (activity.viewPager != null) {
				activity.viewPager.setCurrentItem(activity.tabHost.getCurrentTab());// 切换界面
			}
		}
	}
}
