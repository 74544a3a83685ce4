/*
 * Searches users (智客) by nickname and pages the results into an XListView, optionally narrowed to
 * one field and one organization. The search button resets to page 1 and calls loadData. loadData
 * builds the request from keyword, pageNumber, fieldId and organizationId, shows a progress dialog
 * and hands the reply, with the load mode, to SearchZhiKeCallback. The two filters start from the
 * launching intent. They are replaced when the field or organization picker screen returns through
 * onActivityResult. Refresh and load-more gestures post delayed tasks. finishRefresh closes the
 * list's indicators.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 智客搜索界面
 */
public class SearchZhiKeActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {
	ImageView clearButton;
	EditText searchEdit;
	/**
	 * Result rows shown on screen; the adapter is built over this same list in initViews.
	 */
	ArrayList<Article> zhiKeList = new ArrayList<Article>();
	private RelativeLayout backLayout;
	private RelativeLayout searchButton;
	com.melrenex.das18.ui.wqa.question.adapter.ZhikeListAdapter adapter;
	private XListView listView;

	private RelativeLayout answeringLayout;
	private TextView answeringText;
	private RelativeLayout institutionsLayout;
	private TextView institutionsText;
	private TextView titleText;
	/**
	 * Formats the time shown after the last-refresh label in finishRefresh.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	TextView noResultText;
	/**
	 * Sent as the page query value; a new search or clearing the box sets it back to 1.
	 */
	int pageNumber = 1;
	int totalPages;
	private String keyword = "";
	/**
	 * "0" means no field filter; loadData then leaves skill_id out.
	 */
	private String fieldId = "0";
	private String fieldName = "";
	/**
	 * "0" or "-1" means no organization filter in loadData.
	 */
	private String organizationId = "";
	private String organizationName = "";
	/**
	 * Taken from the intent and passed unchanged to both picker screens.
	 */
	private int position = 0;
	/**
	 * Request code for the organization picker. The field picker uses the literal 65686, the same
	 * value its click listener sets as result code.
	 */
	public static final int INSTITUTION_REQUEST_CODE = 65687;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_serch_squ_layout);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		noResultText = (TextView) findViewById(R.id.no_serch_resurt);
		noResultText.setText("没有找到相关的智客");
		dateFormat.format(new Date(System.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		searchButton = (RelativeLayout) findViewById(R.id.btn_right);
		searchButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.delete_img);
		clearButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.serch_edit);
		searchEdit.addTextChangedListener(new SearchZhiKeTextWatcher(this));
		searchEdit.setHint("请输入智客的昵称");
		listView = (XListView) findViewById(R.id.serch_zhike_name);
		adapter = new com.melrenex.das18.ui.wqa.question.adapter.ZhikeListAdapter(
				this, zhiKeList, true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// Only bottom paging is enabled; pull-down refresh is switched off for search results.
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new SearchZhiKeItemClickListener(this));
		listView.setOnTouchListener(new SearchZhiKeTouchListener(this));
		titleText = (TextView) findViewById(R.id.title1);
		titleText.setText("智客领域");
		answeringLayout = (RelativeLayout) findViewById(R.id.my_answering_lay);
		answeringLayout.setOnClickListener(this);
		answeringText = (TextView) findViewById(R.id.my_answering_txt);
		institutionsLayout = (RelativeLayout) findViewById(R.id.my_institutions_lay);
		institutionsLayout.setOnClickListener(this);
		institutionsText = (TextView) findViewById(R.id.my_institutions_txt);
		// Any extra may be absent. The checks below turn a missing field or organization id into
		// "0", so loadData can call equals on them.
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		fieldId = intent.getStringExtra("field_id");
		fieldName = intent.getStringExtra("field_name");
		organizationId = intent.getStringExtra("organization_id");
		organizationName = intent.getStringExtra("organization_name");
		// A missing field id or "0" shows "全部" and is normalized to "0".
		if (null == fieldId || fieldId.equals("0")) {
			answeringText.setText("全部");
			fieldId = "0";
		} else {
			answeringText.setText(fieldName);
		}
		// Only a null organization id is replaced with "0" and labelled "全部"; any passed value
		// keeps the passed name as label.
		if(organizationId == null){
			institutionsText.setText("全部");
			organizationId = "0";
		}else{
			institutionsText.setText(organizationName);
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return SearchZhiKeActivity.this;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right: // 搜索按钮
			// The input is trimmed, so text of only spaces searches with no keyword. The load mode
			// passed on is 1.
			keyword = searchEdit.getText().toString().trim();
			pageNumber = 1;
			loadData(1);
			break;
		case R.id.my_answering_lay: // 我的领域
			Intent intent = new Intent(this, FindFieldSelectActivity.class);
			intent.putExtra("position", position);
			// 65686 is the request code that onActivityResult matches for the field picker.
			startActivityForResult(intent, 65686);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		
			break;
		case R.id.my_institutions_lay: // 选择机构
			Intent intent1 = new Intent(this, FindInstitutionSelectActivity.class);
			intent1.putExtra("position", position);
			startActivityForResult(intent1, INSTITUTION_REQUEST_CODE);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		
			break;
		case R.id.delete_img: // 清空
			// Clearing resets the page and empties the box, but it neither reloads nor empties the
			// current results.
			pageNumber = 1;
			searchEdit.setText("");
			clearButton.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the query from the current state. The page is always sent. The keyword is sent only
	 * when non-empty, skill_id unless fieldId is "0", and organization_id unless it is "0" or
	 * "-1". Example: page 2, keyword "abc", field "5", organization "0" gives
	 * "?page=2&skill_id=5&keyword=abc". fieldId and organizationId must be non-null here.
	 * loadModel is passed unchanged to the callback.
	 */
	public void loadData(int loadModel) {

		String searchUrl = "?page=" + pageNumber;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String field_id = "";
		String ins_id = "";
		// The keyword travels as a request parameter, not in the URL string built here.
		if (null != keyword && keyword.length() > 0) {
			params.put("keyword", keyword);
		}
		if (!fieldId.equals("0")) {
			field_id = "&skill_id=" + fieldId;
		}
		if (!organizationId.equals("0") && !organizationId.equals("-1")) {
			ins_id = "&organization_id=" + organizationId;
		}

		String allUrl = ApiUrls.userSearchByNameUrl + searchUrl
				+ field_id + ins_id;
		NetCache netCache = new NetCache();
		// The dialog is shown before the request is sent.
		ProgressDialogHelper.getInstance().showProgress(
				getActivityContext(), "");
		netCache.sendGet(allUrl, params, new SearchZhiKeCallback(this, loadModel));
	}

	/**
	 * Stops both the refresh and the load-more indicators. It then stamps the header with the
	 * label string followed by the current time.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// Work is deferred by one second through the base class handler; the task receives this
		// activity.
		handler.postDelayed(new SearchZhiKeRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new SearchZhiKeLoadMoreTask(this), 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned intent with extras updates the label and the id.
		// The new filter applies the next time loadData runs.
		switch (requestCode) {
		case 65686:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					answeringText.setText(bundle.getString("select_field_txt"));
					// Key written by the field picker's click listener, together with
					// select_field_txt.
					fieldId = bundle.getString("select_field_id");
				}
			}
			break;
		case INSTITUTION_REQUEST_CODE:
			if (data != null) {
				Bundle bund = data.getExtras();
				if (bund != null) {
					institutionsText
							.setText(bund.getString("select_institution_txt"));
					organizationId = bund.getString("select_institution_id");
				}
			}
			break;
		}
	}
}
