/*
 * Hosts three tab pages in a TabActivity, one each for all, incoming and outgoing account
 * transactions, with each page run as its own activity. initViews inflates a custom indicator view
 * for each tab, adds the tabs in that order and installs a TabChangeListener. Touch events also go
 * to a GestureDetector built on TabSwipeGestureListener. showNextTab and showPreviousTab step
 * currentTab through the three tabs and wrap around at either end.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrenex.das18.R;

public class MyAccountTabActivity extends TabActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleText;
	private TabHost tabHost;
	private RelativeLayout allTabView;
	private RelativeLayout incomeTabView;
	private RelativeLayout outTabView;
	TextView allLabel, incomeLabel, outLabel;
	private GestureDetector gestureDetector = new GestureDetector(
			new TabSwipeGestureListener(this));
	/**
	 * The index that showNextTab and showPreviousTab step from. This class never reads it back
	 * from tabHost, so it starts at 0 to match the first tab.
	 */
	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccounttab_layout);
		initViews();
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("账户明细");
		tabHost = getTabHost();
		allTabView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.minitab_left, null);
		allLabel = (TextView) allTabView.findViewById(R.id.tab_label);
		allLabel.setText("全部");
		incomeTabView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.minitab_left, null);
		incomeLabel = (TextView) incomeTabView.findViewById(R.id.tab_label);
		incomeLabel.setText("收入");
		outTabView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.minitab_right, null);
		outLabel = (TextView) outTabView.findViewById(R.id.tab_label);
		outLabel.setText("支出");
		TabHost.TabSpec spec1 = tabHost.newTabSpec("1");
		Intent intent1 = new Intent(this, Account_All_Activity.class);
		spec1.setContent(intent1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("2");
		Intent intent2 = new Intent(this, Account_Income_Activity.class);
		spec2.setContent(intent2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("3");
		Intent intent3 = new Intent(this, Account_Out_Activity.class);
		spec3.setContent(intent3);

		// Only the first tab's label keeps its layout color, and the other two start in gray.
		incomeLabel.setTextColor(0xff6d6d6d);
		outLabel.setTextColor(0xff6d6d6d);
		// The tabs get indexes 0, 1 and 2 in this order, which the wrap-around in showNextTab and
		// showPreviousTab relies on.
		tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator(allTabView)
				.setContent(intent1));

		tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator(incomeTabView)
				.setContent(intent2));

		tabHost.addTab(tabHost.newTabSpec("tag3").setIndicator(outTabView)
				.setContent(intent3));

		TabHost.OnTabChangeListener otcl = new TabChangeListener(this);
		tabHost.setOnTabChangedListener(otcl);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, and the event still goes on to the default
		// handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	protected void showNextTab() {
		TabHost tabhost = this.tabHost;
		// Example: from 2, the increment gives 3, which resets currentTab to 0, so tab 0 is shown.
		tabhost.setCurrentTab(++currentTab == 3 ? (currentTab = 0) : currentTab);
	}

	protected void showPreviousTab() {
		TabHost tabhost = this.tabHost;
		// Example: from 0, the decrement gives -1, which resets currentTab to 2, so the last tab
		// is shown.
		tabhost.setCurrentTab(--currentTab == -1 ? (currentTab = 2)
				: currentTab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;

		default:
			break;
		}
	}

}
