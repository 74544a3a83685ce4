/*
 * Hosts a users tab and an organizations tab in one screen, running child activities through a
 * LocalActivityManager. Tab one runs FindZhiKeActivity with the field id. Tab two runs
 * InstitutionAnswerActivity with position 1, the field id and the title as field name. The manager
 * receives the saved state in onCreate before initViews hands it to the TabHost, and the lifecycle
 * overrides forward resume, pause and destroy to it. The opening tab comes from table_id. The
 * search button opens SearchZhiKeActivity with position 1 and the current field.
 */
package com.melrenex.das18.ui.find;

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

/***
 * 
 * 智客与机构两个标签的管理界面
 * 
 */
public class ZhiKeManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private LocalActivityManager tabActivityManager;
	TextView zhiKeTabLabel;
	TextView institutionTabLabel;
	private RelativeLayout backLayout;
	private RelativeLayout searchButton;
	private String fieldId = "";
	private String titleName = "";

	@Override
	protected BaseActivity getActivityContext() {
		return ZhiKeManagerActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhi_and_insition_layout);
		// Single mode: only one tab activity is resumed at a time.
		tabActivityManager = new LocalActivityManager(this, true);
		// Must precede tabHost.setup(tabActivityManager) in initViews, since the TabHost launches
		// the tabs through this manager.
		tabActivityManager.dispatchCreate(savedInstanceState);
		initViews();
	}

	// The tab activities follow this screen through resume, pause and destroy.
	@Override
	protected void onResume() {
		super.onResume();
		tabActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		tabActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tabActivityManager.dispatchDestroy(isFinishing());
	}

	private void initViews() {
		checkLogin = false;
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);

		searchButton = (RelativeLayout) findViewById(R.id.btn_right_serch);
		searchButton.setOnClickListener(this);
		leftText = (TextView) findViewById(R.id.title);
		Intent in = getIntent();
		titleName = in.getStringExtra("title_name");
		// Defaults to 0, the users tab; 1 opens the organizations tab.
		int id = in.getIntExtra("table_id", 0);
		leftText.setText(titleName);

		fieldId = in.getStringExtra("field_id");

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(tabActivityManager);

		RelativeLayout leftlay = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.minitab_left, null);
		zhiKeTabLabel = (TextView) leftlay.findViewById(R.id.tab_label);
		zhiKeTabLabel.setText("智客");
		RelativeLayout rightlay = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.minitab_right, null);
		institutionTabLabel = (TextView) rightlay.findViewById(R.id.tab_label);
		institutionTabLabel.setText("机构");

		// 智客列表
		Bundle bundle = new Bundle();
		bundle.putString("field_id", fieldId);
		Intent intent1 = new Intent(this, FindZhiKeActivity.class);
		intent1.putExtras(bundle);
		// 机构列表
		Intent intent2 = new Intent(this, InstitutionAnswerActivity.class);
		// This tab gets position 1 and a field name as well as the field id, unlike the first tab,
		// which gets only the field id.
		intent2.putExtra("position", 1);
		intent2.putExtra("field_id", fieldId);
		intent2.putExtra("field_name", titleName);
		tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator(leftlay)
				.setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator(rightlay)
				.setContent(intent2));
		// Set after both tabs exist, so index 0 or 1 is valid.
		tabHost.setCurrentTab(id);
		tabHost.setOnTabChangedListener(new ZhiKeManagerTabChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_serch: // 搜索
			Intent in = new Intent();
			// Position 1 is the user-search value; SearchZhiKeActivity forwards it to its picker
			// screens, and the title becomes the field label.
			in.putExtra("position", 1);
			in.putExtra("field_id", fieldId);
			in.putExtra("field_name", titleName);
			openActivityWithIntent(SearchZhiKeActivity.class, in);
			break;
		}
	}

}
