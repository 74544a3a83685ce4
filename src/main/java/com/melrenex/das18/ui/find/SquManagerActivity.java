/*
 * Hosts two tabs in one screen, each running a child activity through a LocalActivityManager:
 * ZhiKeAnswerActivity and InstitutionAnswerActivity, both given the field id from the launching
 * intent. The manager receives the saved state in onCreate before initViews hands it to the
 * TabHost. The lifecycle overrides forward resume, pause and destroy to the manager. The title
 * comes from the title_name extra and the opening tab from table_id. The search button opens
 * SearchSquareActivity with the current field.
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

/****
 * 智客的回答与机构的回答两个标签的管理界面
 * 
 */
public class SquManagerActivity extends BaseActivity implements View.OnClickListener {

	private LocalActivityManager tabActivityManager;
	TextView zhiKeTabLabel;
	TextView institutionTabLabel;
	private RelativeLayout backLayout;
	private RelativeLayout searchButton;
	private String fieldId = "";
	private String titleName = "";

	@Override
	protected BaseActivity getActivityContext() {
		return SquManagerActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhi_and_insition_layout);
		// Passing true puts the manager in single mode, so only one child activity is resumed at a
		// time.
		tabActivityManager = new LocalActivityManager(this, true);
		// Must happen before tabHost.setup(tabActivityManager) in initViews, because the TabHost
		// launches the tab activities through this manager.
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
		// isFinishing tells the manager whether the children are pausing for good.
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
		// Defaults to 0, the first tab; 1 opens the second.
		int id = in.getIntExtra("table_id", 0);
		leftText.setText(titleName);

		fieldId = in.getStringExtra("field_id");

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(tabActivityManager);

		RelativeLayout leftLay = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.minitab_left, null);
		zhiKeTabLabel = (TextView) leftLay.findViewById(R.id.tab_label);
		zhiKeTabLabel.setText("智客的回答");
		RelativeLayout rightLay = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.minitab_right, null);
		institutionTabLabel = (TextView) rightLay.findViewById(R.id.tab_label);
		institutionTabLabel.setText("机构的回答");

		// 智客的回答
		Bundle bundle = new Bundle();
		// Each tab gets its own bundle carrying the same field id.
		bundle.putString("field_id", fieldId);
		Intent intent1 = new Intent(this, ZhiKeAnswerActivity.class);
		intent1.putExtras(bundle);
		// 机构的回答
		Bundle bundle2 = new Bundle();
		Intent intent2 = new Intent(this, InstitutionAnswerActivity.class);
		bundle2.putString("field_id", fieldId);
		intent2.putExtras(bundle2);
		tabHost.addTab(tabHost.newTabSpec("tag1").setIndicator(leftLay)
				.setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("tag2").setIndicator(rightLay)
				.setContent(intent2));
		// Selected after both tabs are added, so index 0 or 1 refers to an existing tab.
		tabHost.setCurrentTab(id);
		tabHost.setOnTabChangedListener(new SquManagerTabChangeListener(this));
	}

	/*******
	 * 头部布局搜索按钮的操作
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_serch: // 搜索
			Intent in = new Intent();
			// Position 0 is the question-search value that ShowInstitutionActivity also uses for
			// SearchSquareActivity. The screen title is passed as the field name.
			in.putExtra("position", 0);
			in.putExtra("field_id", fieldId);
			in.putExtra("field_name", titleName);
			openActivityWithIntent(SearchSquareActivity.class, in);
			break;

		default:
			break;
		}
	}

}
