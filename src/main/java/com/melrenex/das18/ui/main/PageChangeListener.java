/*
 * Keeps the tab bar in step with swipes in the view pager. It blocks pages 1 and 3 for users
 * without a private token and sends them to login instead.
 */
package com.melrenex.das18.ui.main;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainTabActivity activity;

	PageChangeListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Example: swiping to page 3 without a token opens Login and moves both the tab host and
		// the pager back to page 2. From page 1 they go back to page 0.
		if (position == 1 || position == 3) {
			if (!LoginManager.getInstance(activity.getHostActivity()).hasPrivateToken()) {

				activity.navigateTo(Login.class);
				activity.tabHost.setCurrentTab(position - 1);
				activity.viewPager.setCurrentItem(position - 1);

				return;
			}
		}
		// This is recorded only after the page is allowed, so this path never stores a blocked
		// page in lastTabIndex.
		activity.lastTabIndex = position;
		// Expects the tab widget to have at least four children, each holding an R.id.textview.
		// All four are reset to gray, and only the selected one turns green.
		for (int i = 0; i <= 3; i++) {
			TextView tabTextView = (TextView) activity.tabHost.getTabWidget().getChildAt(i).findViewById(R.id.textview);// 文字
			tabTextView.setTextColor(activity.getResources().getColor(R.color.menu_gray));
			if (i == position)
				// 点击按钮改变颜色
				tabTextView.setTextColor(activity.getResources().getColor(R.color.menu_green));
		}
		activity.tabHost.setCurrentTab(position);
	}
}
