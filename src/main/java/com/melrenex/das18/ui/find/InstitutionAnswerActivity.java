/*
 * Lists institutions or users for one field in a pull-to-refresh XListView that can load more
 * pages. initViews reads the field_id, field_name and position extras, sets the empty-list text
 * and the adapter mode from position, shows the no-data layout when offline, then loads page 1.
 * onRefresh and onLoadMore post tasks after one second, and finishLoading stops both indicators.
 * loadPage always queries the organization list URL, paged by pageNumber and optionally filtered
 * by field.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Shop;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.find.adapter.InstitutionAnswerAdapter;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InstitutionAnswerActivity extends BaseActivity implements XListView.IXListViewListener {
	InstitutionAnswerAdapter adapter;
	LinearLayout noDataLayout;
	private Button reloadButton;
	private XListView listView;
	ArrayList<Shop> items = new ArrayList<Shop>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	int pageNumber = 1, pageCount;
	String fieldId = "";
	String fieldName = "";
	/**
	 * Taken from the "position" extra. 0 selects institution mode, 1 selects user mode.
	 */
	int tabType = 0;
	TextView noUserText;
	private boolean isInstitution = true;

	@Override
	protected BaseActivity getActivityContext() {
		return InstitutionAnswerActivity.this;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.institution_answer_layout);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		Intent intent = this.getIntent();
		fieldId = intent.getStringExtra("field_id");
		fieldName = intent.getStringExtra("field_name");
		tabType = intent.getIntExtra("position", 0);
		noUserText = (TextView) this.findViewById(R.id.no_user_agent);
		// A position other than 0 or 1 keeps the layout's text and leaves isInstitution at its
		// default of true.
		if (tabType == 0) {
			
			noUserText.setText("该领域还没有机构入驻");
			isInstitution = true;
		}else if (tabType == 1) {
			noUserText.setText("该领域还没有智客入驻");
			isInstitution = false;
		}
		
		dateFormat.format(new Date(System.currentTimeMillis()));
		
		listView = (XListView) findViewById(R.id.all_zhike_listview);
		// The adapter receives the mode once here, so tabType must be read before this line.
		adapter = new InstitutionAnswerAdapter(this, items, isInstitution);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		noDataLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new InstitutionAnswerRefreshClickListener(this));
		if (isNetworkAvailable(this.getActivityContext())) {
			noDataLayout.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		
		listView.setOnItemClickListener(new InstitutionAnswerItemClickListener(this));
		
		loadPage(1);
	}
	
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The header shows the resource prefix followed by the time in "MM-dd HH:mm" form.
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// The task runs one second later on the handler inherited from BaseActivity.
		handler.postDelayed(new InstitutionAnswerRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new InstitutionAnswerLoadMoreTask(this), 1000);
	}
	
	public void loadPage(int page) {
		String url = "";
		// The page comes from the pageNumber field. The page argument only reaches the callback.
		String _page = "?page=" + pageNumber;
		String skill = "";
		// A field id of "0" means no field filter
		if (fieldId != null) {
			if (!fieldId.equals("0")) {
				// With fieldId "5" and pageNumber 1, the URL is organizationListUrl +
				// "?page=1&skill_id=5". A null fieldId leaves the URL empty.
				skill = "&" + "skill_id" + "=" + fieldId;
				url = ApiUrls.organizationListUrl + _page + skill;
			}else {
				url = ApiUrls.organizationListUrl + _page;
			}
		}
		NetCache cacheRequest = new NetCache();
		cacheRequest.sendRequest(url, new InstitutionAnswerCallback(this, page));
	}
}
