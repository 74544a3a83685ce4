/*
 * Hosts two embedded activities, MyAskQusetionActivity and MyQuestionActivity, as tabs of a
 * TabHost, and passes each the "uid" taken from the launching intent. onCreate creates a
 * LocalActivityManager and gives it the saved state before it builds the tabs, because
 * tabHost.setup needs that manager before intent-based tabs can be added. The lifecycle overrides
 * forward each event to the manager. The "select_pop" extra picks the first tab and which label is
 * highlighted, and later switches go to a TabChangeListener built with this activity.
 */
package com.melrenex.das18.ui.mine;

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
import com.melrenex.das18.ui.mine.myaskquestion.MyAskQusetionActivity;
import com.melrenex.das18.ui.mine.myquestion.MyQuestionActivity;

public class AskAndAnswerActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	TextView leftTabLabel;
	TextView rightTabLabel;
	private RelativeLayout backLayout;
	private LocalActivityManager activityManager;
	private String uid = "";
	private boolean loading;
	private TextView headBackText, titleText;

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askandanswe_layout);
		// The true flag puts the manager in single mode, where only the visible tab's activity is
		// kept resumed.
		activityManager = new LocalActivityManager(this, true);
		// This runs before the TabHost uses the manager, so the embedded activities can be
		// restored from savedInstanceState.
		activityManager.dispatchCreate(savedInstanceState);
		initViews();
	}

	// The tab activities follow this screen through resume, pause and destroy.
	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	private void initViews() {
		loading = false;
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		headBackText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		headBackText.setText(getResources().getString(R.string.back));
		titleText.setText(getResources().getString(R.string.answer));

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		// Without this call, addTab with Intent content throws IllegalStateException, so it has to
		// come before the addTab calls below.
		tabHost.setup(activityManager);
		RelativeLayout leftTab = (RelativeLayout) LayoutInflater.from(
				AskAndAnswerActivity.this).inflate(R.layout.minitab_left, null);
		leftTabLabel = ((TextView) leftTab.findViewById(R.id.tab_label));
		leftTabLabel.setText(getResources().getString(R.string.answer));

		RelativeLayout rightTab = (RelativeLayout) LayoutInflater.from(
				AskAndAnswerActivity.this).inflate(R.layout.minitab_right, null);
		rightTabLabel = ((TextView) rightTab.findViewById(R.id.tab_label));
		rightTabLabel.setText(getResources().getString(R.string.ask_));

		Intent intentt = getIntent();
		// getStringExtra returns null when the extra is absent, and that null replaces the ""
		// default and is copied into both tab bundles.
		this.uid = intentt.getStringExtra("uid");
		// When the caller gives no position, this defaults to 0, the left tab.
		int selectPosition = intentt.getIntExtra("select_pop", 0);
		Bundle bl = new Bundle();
		bl.putString("uid", uid);

		Intent left = new Intent(this, MyAskQusetionActivity.class);
		left.putExtras(bl);
		Bundle br = new Bundle();
		Intent right = new Intent(this, MyQuestionActivity.class);
		br.putString("uid", uid);
		right.putExtras(br);
		// The left tab has the answer label but opens MyAskQusetionActivity, and the right tab has
		// ask_ and opens MyQuestionActivity; "select_pop" indexes this order.
		tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator(leftTab)
				.setContent(left));
		tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator(rightTab)
				.setContent(right));
		tabHost.setCurrentTab(selectPosition);
		// Only 0 highlights the left label; any other value, for example 1, colours the right
		// label menu_green and the left label menu_green_nor.
		if (selectPosition == 0) {
			leftTabLabel.setTextColor(getResources().getColor(R.color.menu_green));
			rightTabLabel.setTextColor(getResources().getColor(R.color.menu_green_nor));
		} else {
			leftTabLabel.setTextColor(getResources().getColor(R.color.menu_green_nor));
			rightTabLabel.setTextColor(getResources().getColor(R.color.menu_green));
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			// This is called right after finish so that leaving the screen plays right_in and
			// right_out instead of the default animation.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		}
	}

}
