/*
 * Searches questions by an optional keyword, filtered by a field and an institution, and lists the
 * results in an XListView with only load-more enabled. Both filters start from the launching
 * intent's extras, and missing values fall back to "0", shown as "全部" (all). Two picker activities
 * can change the filters later through onActivityResult. loadSearchResult combines page, keyword
 * and filters into a GET request whose callback receives this activity and the caller's flag.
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
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.myaskquestion.AskQuestionAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SearchSquareActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {

	TextView noResultText;
	private RelativeLayout backLayout, rightButton;
	ImageView deleteImage;

	EditText searchEdit;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	AskQuestionAdapter resultAdapter;
	private XListView resultListView;
	/**
	 * resultAdapter holds this list instance, so callbacks must change its contents rather than
	 * reassign it.
	 */
	List<Map<String, String>> resultItems = new ArrayList<Map<String, String>>();

	int totalCount;
	int page = 1;
	private String keyword = "";
	/**
	 * "0" means no field filter; loadSearchResult adds skill_id only for other values.
	 */
	private String fieldId = "0";
	private String institutionId = "";
	private String institutionName = "";
	private String position = "";
	private int positionIndex = 0;
	private TextView titleText;
	private RelativeLayout fieldLayout, institutionLayout;
	private TextView fieldText, institutionText;
	/**
	 * Request code for the institution picker; the field picker uses the literal 65686.
	 * onActivityResult tells the two replies apart by these codes.
	 */
	public static final int REQUEST_INSTITUTION = 65687;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_serch_squ_layout);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		noResultText = (TextView) findViewById(R.id.no_serch_resurt);
		dateFormat.format(new Date(System.currentTimeMillis()));

		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);

		rightButton = (RelativeLayout) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);

		deleteImage = (ImageView) findViewById(R.id.delete_img);
		deleteImage.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.serch_edit);
		searchEdit.addTextChangedListener(new SearchSquareTextWatcher(this));

		resultListView = (XListView) findViewById(R.id.serch_zhike_name);
		resultAdapter = new AskQuestionAdapter(getActivityContext(),
				resultItems);
		resultListView.setAdapter(resultAdapter);
		resultListView.setXListViewListener(this);
		resultListView.setPullLoadEnable(true);
		resultListView.setPullRefreshEnable(false);
		resultListView
				.setOnItemClickListener(new SearchSquareItemClickListener(this));
		resultListView.setOnTouchListener(new SearchSquareTouchListener(this));

		titleText = (TextView) findViewById(R.id.title1);
		titleText.setText("问答领域");
		fieldLayout = (RelativeLayout) findViewById(R.id.my_answering_lay);
		fieldLayout.setOnClickListener(this);
		fieldText = (TextView) findViewById(R.id.my_answering_txt);

		institutionLayout = (RelativeLayout) findViewById(R.id.my_institutions_lay);
		institutionLayout.setOnClickListener(this);
		institutionText = (TextView) findViewById(R.id.my_institutions_txt);

		Intent fromIntent = getIntent();
		positionIndex = fromIntent.getIntExtra("position", 0);
		// getStringExtra returns null for an absent extra, which the checks below turn into "0".
		fieldId = fromIntent.getStringExtra("field_id");
		position = fromIntent.getStringExtra("field_name");
		institutionId = fromIntent.getStringExtra("organization_id");
		institutionName = fromIntent.getStringExtra("organization_name");

		// A null or "0" field shows the all label and is normalized to "0", so loadSearchResult
		// can call equals on it.
		if (null != fieldId && !fieldId.equals("0")) {
			fieldText.setText(position);
		} else {
			fieldText.setText("全部");
			fieldId = "0";
		}

		// Only null is replaced here; any institution id the caller passes, including "0", is kept
		// and shown with its name.
		if (null == institutionId) {
			institutionText.setText("全部");
			institutionId = "0";
		} else {
			institutionText.setText(institutionName);
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// Unlike the lunch search, an empty keyword is allowed; loadSearchResult then omits
			// the keyword parameter and searches by filters only.
			keyword = searchEdit.getText().toString().trim();
			page = 1;
			loadSearchResult(1);
			break;
		case R.id.my_answering_lay:
			Intent intent = new Intent();
			intent.setClass(this, FindFieldSelectActivity.class);
			intent.putExtra("position", positionIndex);
			// The transition must be set right after starting the activity to replace the default
			// animation.
			startActivityForResult(intent, 65686);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.my_institutions_lay:
			intent = new Intent();
			intent.setClass(this, FindInstitutionSelectActivity.class);
			intent.putExtra("position", positionIndex);
			startActivityForResult(intent, REQUEST_INSTITUTION);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.delete_img:
			page = 1;
			searchEdit.setText("");
			deleteImage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Example: page 2, fieldId "5" and institutionId "9" give questionSearchUrl +
	 * "?page=2&skill_id=5&organization_id=9". An institutionId of "0" or "-1" leaves out
	 * organization_id, and fieldId "0" leaves out skill_id.
	 */
	public void loadSearchResult(int i) {

		String pageString = "?page=" + page;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String keyword2 = keyword;
		if (null != keyword2 && keyword2.length() > 0) {
			params.put("keyword", keyword2);
		}
		String topicString = "";

		if (!fieldId.equals("0")) {
			topicString = "&skill_id=" + fieldId;
		}
		String organizationId = "";

		// Both "0" and "-1" mean no institution filter.
		if (!institutionId.equals("0") && !institutionId.equals("-1")) {
			organizationId = "&organization_id=" + institutionId;
		}

		String orgSearchUrl = ApiUrls.questionSearchUrl + pageString
				+ topicString + organizationId;
		NetCache netCache = new NetCache();
		ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "");
		netCache.sendGet(orgSearchUrl, params, new SearchSquareCallback(this,i));
	}

	/**
	 * Ends both list animations and writes the current time into the header label.
	 */
	final void onLoadComplete() {
		resultListView.stopRefresh();
		resultListView.stopLoadMore();
		resultListView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new SearchSquareRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new SearchSquareLoadMoreTask(this), 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int reQuestCode = requestCode;
		switch (reQuestCode) {
		case 65686:
			if (null == data) {
				break;
			}
			Bundle extras = data.getExtras();
			if (null == extras) {
				break;
			}
			fieldText.setText(extras.getString("select_field_txt"));
			fieldId = extras.getString("select_field_id");
			break;
		case REQUEST_INSTITUTION:
			if (null == data) {
				break;
			}
			Bundle extras1 = data.getExtras();
			if (null == extras1) {
				break;
			}
			institutionText.setText(extras1.getString("select_institution_txt"));
			institutionId = extras1.getString("select_institution_id");
			break;
		}
	}

}
