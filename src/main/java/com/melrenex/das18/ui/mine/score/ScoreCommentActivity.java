/*
 * Hosts the received and sent comment lists as two tabs, each an embedded activity run through a
 * LocalActivityManager. onCreate must dispatch create to the manager before initViews calls
 * tabHost.setup with it. The lifecycle overrides pass resume, pause and destroy on to the tab
 * activities. initViews forwards the uid and the image extra to both tabs, under "ansewr_img" for
 * ReceivedCommentActivity and "ask_img" for SendCommentActivity, and ScoreTabChangeListener
 * recolors the labels when the user switches tabs.
 */
package com.melrenex.das18.ui.mine.score;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

/**
 * 积分评价
 */
public class ScoreCommentActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	private RelativeLayout backLayout;
	
	private LocalActivityManager tabManager;
	
	TextView leftTabLabel;
	TextView rightTabLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askandanswe_layout);

		// True selects single mode, in which the manager keeps only one tab activity running at a
		// time.
		tabManager = new LocalActivityManager(this, true);
		tabManager.dispatchCreate(savedInstanceState);
		
		initViews();
	}

	// The tab activities follow this screen through resume, pause and destroy.
	@Override
	protected void onResume() {
		super.onResume();
		tabManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the tab activities whether this pause is part of closing the screen.
		tabManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tabManager.dispatchDestroy(isFinishing());
	}

	private String uid = "";
	private String level = "0";
	
	private void initViews() {
		checkLogin = false;
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.head_layout_back);
		leftText = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.back));
		
		Intent intent = getIntent();
		level = intent.getStringExtra("level");
		uid = intent.getStringExtra("uid");
		String name = intent.getStringExtra("name");
		String myImg = intent.getStringExtra("myimg");
		
		leftText.setText(getResources().getString(R.string.user_info_my_comment));

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		
		// Intent-based tab content needs the TabHost to be set up with the activity manager;
		// without this step, addTab with an intent throws.
		tabHost.setup(tabManager);
		RelativeLayout left_tab = (RelativeLayout) LayoutInflater.from(
				ScoreCommentActivity.this).inflate(R.layout.minitab_left, null);
		leftTabLabel = (TextView) left_tab.findViewById(R.id.tab_label);
		leftTabLabel.setText(getResources().getString(R.string.user_info_my_get_comment));

		RelativeLayout right_tab = (RelativeLayout) LayoutInflater.from(
				ScoreCommentActivity.this).inflate(R.layout.minitab_right, null);
		rightTabLabel = (TextView) right_tab.findViewById(R.id.tab_label);
		rightTabLabel.setText(getResources().getString(R.string.user_info_my_send_comment));

		// ----------收到的评价---------------
		Bundle bundle = new Bundle();
		bundle.putString("uid",uid);
		// The key is spelled "ansewr_img" here and must match the key ReceivedCommentActivity
		// reads.
		bundle.putString("ansewr_img",myImg);
		
		Intent intent1 = new Intent(this,ReceivedCommentActivity.class);
		intent1.putExtras(bundle);
		Bundle b = new Bundle();
		
	
		// ----------发出的评价---------------
		Intent intent2 = new Intent(this,SendCommentActivity.class);
		b.putString("uid",uid);
		b.putString("ask_img",myImg);
		intent2.putExtras(b);
		
		// The tags "tag1" and "tag2" must match the strings compared in ScoreTabChangeListener.
		tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator(left_tab)
				.setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator(right_tab)
				.setContent(intent2));
		tabHost.setCurrentTab(0);
		// The listener is attached after the first tab is selected, so it does not run for that
		// initial selection, and the starting label colors come from the tab layouts.
		tabHost.setOnTabChangedListener(new ScoreTabChangeListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			// Called right after finish so that the right_in/right_out animation replaces the
			// default exit transition.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		}
	}

}
