/*
 * Shows one organization's page: a header view inside a pull-to-refresh scroll view, with a list
 * under it whose content depends on the position extra. With position 0, the list uses a
 * QuestionListAdapter over institutionList, and loadExperts queries question search filtered by
 * organization and skill. Otherwise, it uses an InstitutionZhikeAdapter over zhiKeList, and
 * loadAnswers queries user search filtered by organization. Replies go to
 * ShowInstitutionInfoCallback or ShowInstitutionUsersCallback with the load type. The search
 * button opens the search screen that matches position, carrying the current field and
 * organization.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ListViewScrollYZ;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 
 * 机构详情界面，按position显示回答列表或智客列表
 * 
 */
public class ShowInstitutionActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private RelativeLayout searchButtonLayout;
	private TextView titleText;
	TextView noQuestionText;
	LinearLayout noConLayout;
	private Button reloadButton;
	/**
	 * Wraps scrollView, which holds contentView; the list sits inside contentView.
	 */
	PullToRefreshScrollView refreshScrollView;
	ScrollView scrollView;
	private ListViewScrollYZ listView;
	private View contentView;
	RoundImageView iconImg;
	TextView institutionNameText;
	TextView zhiKeNumText;
	TextView shanchangText;
	TextView introText;
	BitmapUtils imageLoader;
	com.melrenex.das18.ui.find.adapter.InstitutionZhikeAdapter zhiKeAdapter;
	com.melrenex.das18.ui.find.adapter.QuestionListAdapter institutionAdapter;
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Rows for the position 0 list.
	 */
	List<Map<String, String>> institutionList = new ArrayList<Map<String, String>>();
	/**
	 * Sent as the page query value by both loaders.
	 */
	int pageNumber = 1;
	int totalPages;
	private String organizationId = "";
	private String institutionName = "";
	private String fieldId = "";
	private String fieldName = "";
	int position = 0; // 0是回答列表，1是智客列表

	/**
	 * Users for any position other than 0.
	 */
	ArrayList<Article> zhiKeList = new ArrayList<Article>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_institution_scroll);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		// Must run first, because it assigns contentView, scrollView and listView, which the lines
		// below dereference.
		initHeaderView();
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		searchButtonLayout = (RelativeLayout) findViewById(R.id.btn_serch_right);
		searchButtonLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		noQuestionText = (TextView) contentView
				.findViewById(R.id.no_askquestion);
		noConLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton
				.setOnClickListener(new ShowInstitutionRefreshClickListener(
						this));
		// Offline, the no-connection panel replaces the scroll view. The data load below is still
		// issued either way.
		if (isNetworkAvailable(getActivityContext())) {
			noConLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		} else {
			noConLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(new ShowInstitutionItemClickListener(
				this));

		Intent intent = getIntent();
		organizationId = intent.getStringExtra("organization_id");
		institutionName = intent.getStringExtra("ins_name");
		fieldId = intent.getStringExtra("field_id");
		fieldName = intent.getStringExtra("field_name");
		// A missing id becomes "0" (all fields), which the search screens also read as "全部".
		if (fieldId == null || fieldId.equals("0")) {
			fieldId = "0";
		}
		// Read after the ids, because the branch below and the search button both depend on it.
		position = intent.getIntExtra("position", 0);
		titleText.setText(institutionName);
		// Position 0 loads questions. Any other value, not only 1, takes the user-list branch.
		if (position == 0) {
			institutionAdapter = new com.melrenex.das18.ui.find.adapter.QuestionListAdapter(
					getActivityContext(), institutionList);
			listView.setAdapter(institutionAdapter);
			loadExperts(1);
		} else {
			zhiKeAdapter = new com.melrenex.das18.ui.find.adapter.InstitutionZhikeAdapter(
					this, zhiKeList, true);
			listView.setAdapter(zhiKeAdapter);
			loadAnswers(1);

		}
	}

	private void initHeaderView() {
		// Inflated without a parent because it becomes the scroll view's single child below.
		contentView = getLayoutInflater().inflate(
				R.layout.show_institution_layout, null);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.que_fragment_scroll);
		refreshScrollView.setOnRefreshListener(refreshListener);
		scrollView = refreshScrollView.getRefreshableView();
		listView = (ListViewScrollYZ) contentView.findViewById(R.id.listview);
		scrollView.addView(contentView);
		// Both pull directions are enabled, and the listener receives both gestures.
		refreshScrollView.setPullLoadEnabled(true);
		refreshScrollView.setPullRefreshEnabled(true);
		refreshScrollView.setLastUpdatedLabel(AppUtils
				.formatTimestamp(System.currentTimeMillis()));
		refreshScrollView.setBackgroundColor(getResources().getColor(
				R.color.taoming));
		iconImg = (RoundImageView) contentView.findViewById(R.id.icon_img);
		institutionNameText = (TextView) contentView.findViewById(R.id.ins_name);
		zhiKeNumText = (TextView) contentView.findViewById(R.id.zhike_num);
		shanchangText = (TextView) contentView.findViewById(R.id.shanchang_txt);
		introText = (TextView) contentView.findViewById(R.id.ins_content);
		imageLoader = new BitmapUtils(getActivityContext());
		// The same icon stands in while loading and after a failed load.
		imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
		imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}

	/****
	 * 加载机构下智客的提问列表
	 * 
	 * @param type
	 */
	private void loadExperts(int type) {
		// Both ids are always sent, even "0". For example, page 1, organization "12" and field "0"
		// give questionSearchUrl + "?page=1&organization_id=12&skill_id=0".
		String mOrganization_id = "&organization_id=" + organizationId;
		String field_id = "&skill_id=" + fieldId;
		String pageUrl = "?page=" + pageNumber;
		String allUrl = ApiUrls.questionSearchUrl + pageUrl + mOrganization_id
				+ field_id;
		NetCache netCache = new NetCache();
		netCache.sendRequest(allUrl, new ShowInstitutionInfoCallback(this, type));
	}

	/****
	 * 加载机构下智客列表
	 * 
	 * @param type
	 */
	public void loadAnswers(int type) {
		String pageUrl = "?page=" + pageNumber;
		String mOrganization_id = "&organization_id=" + organizationId;
		// No skill filter here; for example, page 2 and organization "12" give userSearchByNameUrl
		// + "?page=2&organization_id=12".
		String allUrl = ApiUrls.userSearchByNameUrl + pageUrl + mOrganization_id;
		NetCache netCache = new NetCache();
		netCache.sendRequest(allUrl, new ShowInstitutionUsersCallback(this,
				type));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_serch_right:
			Intent intent = new Intent();
			// Passes the current filters so the search screen opens already narrowed. Position 0
			// opens the question search, 1 the user search, and any other value opens nothing.
			intent.putExtra("position", position);
			intent.putExtra("field_id", fieldId);
			intent.putExtra("field_name", fieldName);
			intent.putExtra("organization_id", organizationId);
			intent.putExtra("organization_name", institutionName);
			if (position == 0) {
				openActivityWithIntent(SearchSquareActivity.class, intent);
			} else if(position == 1){
				openActivityWithIntent(SearchZhiKeActivity.class, intent);
			}
			break;
		}
	}

	/** 下拉刷新监听器 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new ShowInstitutionRefreshListener(this);

	private void stopRefreshDelayed(int type) {
		// Runs ShowInstitutionLoadTask with the given type one second later on the base class
		// handler.
		handler.postDelayed(new ShowInstitutionLoadTask(this,type), 1000);
	}

	/** Loads the organization's questions (position 0). */
	static void loadForPosition(ShowInstitutionActivity activity, int type) {
		// loadExperts is private; this static wrapper gives other classes in the package access to
		// it.
		activity.loadExperts(type);
	}

	/** Reloads after the pull delay. */
	static void loadWithMode(ShowInstitutionActivity activity, int type) {
		// stopRefreshDelayed is private; this wrapper exposes it to the package.
		activity.stopRefreshDelayed(type);
	}
}
