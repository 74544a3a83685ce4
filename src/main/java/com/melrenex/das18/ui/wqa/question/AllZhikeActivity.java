/*
 * Lists experts page by page from userSearchUrl in a pull-to-refresh XListView, optionally
 * filtered by skill. loadQuestions builds the URL from pageIndex and the given skill id and passes
 * the response to AllZhikeLoadCallback. Refresh and load-more gestures each post a runnable after
 * one second. The right header button shows or hides the search bar. Nickname search opens another
 * screen, and skill search returns an id in onActivityResult, which resets to page 1 and reloads.
 * questionList is the same object the adapter displays, and a tap on a row opens that expert's
 * BusinessCardActivity.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.wqa.question.adapter.ZhikeListAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Pages through userSearchUrl results, optionally filtered by skill. Tapping a row opens the
 * expert's BusinessCardActivity.
 */
public class AllZhikeActivity extends BaseActivity implements OnClickListener, XListView.XListViewListener {
	private TextView	titleText, backText;
	private RelativeLayout rightBtn, backBtn;
	private XListView listView;
	ZhikeListAdapter adapter;
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * This request code ties the skill-search result back to onActivityResult.
	 */
	public static final int Request_SKILL = 0x11086;
	int from;
	private TextView skiTextView, nicknNameTextView;
	private LinearLayout serch_lay;
	LinearLayout noContentLayout;
	private Button noConReloadBtn;
	private boolean serch;
	/**
	 * The 1-based page put into the URL. Every fresh load sets it back to 1 before calling
	 * loadQuestions.
	 */
	int pageIndex=1;
	int totalPages;
	/**
	 * The adapter is given this same instance, so code that fills the list must keep this object
	 * rather than replace it.
	 */
	ArrayList<Article> questionList = new ArrayList<Article>();
	/**
	 * A value of 0 means no filter, and loadQuestions then leaves skill_id out of the URL.
	 */
	int skillId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_zhike);
		checkLogin =false;
		initViews();
	}

	private void initViews() {
		sdf.format(new Date(System.currentTimeMillis()));
		backBtn = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backBtn);

		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);

		backText.setText(getResources().getString(R.string.back));
		titleText.setText("找智客"); 

		rightBtn = (RelativeLayout) findViewById(R.id.btn_right);
		rightBtn.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.all_zhike_listview);
		adapter = new ZhikeListAdapter(this, questionList,true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		noContentLayout = (LinearLayout) findViewById(R.id.no_con);
		noConReloadBtn = (Button) findViewById(R.id.con_reload);
		noConReloadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressDialogHelper.getInstance().showProgress(AllZhikeActivity.this, "");
				pageIndex = 1;
				loadQuestions(1, skillId);
			}
		});

		// When offline at start, the no-content layout is shown, but the load below still runs.
		if (isNetworkAvailable(getActivityContext())) {
			noContentLayout.setVisibility(View.GONE);
		} else {
			noContentLayout.setVisibility(View.VISIBLE);
		}

		ProgressDialogHelper.getInstance().showProgress(this, "");
		loadQuestions(1, skillId);
		//界面点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The switch has only a default branch, so a tap on any row opens the business
				// card.
				switch (view.getId()) {
				default:
					{
					// The list position is shifted down by one to index questionList.
					Article att = questionList.get(position - 1);
				    Intent intent = new Intent(AllZhikeActivity.this,BusinessCardActivity.class);					
					intent.putExtra("uid", att.getCreatedBy());
					intent.putExtra("name", att.getCategory());
					intent.putExtra("isques", "yes");
					startActivity(intent);
					}
				{
					break;
				}
				}
			}
		});

		serch_lay = (LinearLayout) findViewById(R.id.serch_lay);
		nicknNameTextView = (TextView) findViewById(R.id.nick_serch);
		nicknNameTextView.setOnClickListener(this);
		skiTextView = (TextView) findViewById(R.id.skild_serch);
		skiTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_right:
			// 搜索按钮
			if (!serch) {
				serch_lay.setVisibility(View.VISIBLE);
				serch = true;
			} else {
				serch_lay.setVisibility(View.GONE);
				serch = false;
			}
			break;
		case R.id.nick_serch: // 按昵称搜索
			openActivity(SerchZhikeNameActivity.class);
			break;
		case R.id.skild_serch: // 按技能搜索
			intent = new Intent(this,SerchSkildActivity.class);
			startActivityForResult(intent, Request_SKILL);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case Request_SKILL: // 技能搜索
			// resultCode is not checked, so any returned intent with extras is used. A non-numeric
			// select_skild_id makes parseInt throw.
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					skillId = Integer.parseInt(bundle.getString("select_skild_id"));
					pageIndex = 1;
					loadQuestions(1, skillId);
				}
			}
			break;
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	/**
	 * Run when a load finishes. It stops both the refresh and load-more indicators and stamps the
	 * header with the current "MM-dd HH:mm" time.
	 */
	final void onListLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time)
				+ sdf.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// The refresh work is posted on the shared handler with a 1000 ms delay, and the load-more
		// work below is posted the same way.
		handler.postDelayed(new AllZhikeRefreshRunnable(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new AllZhikeLoadMoreRunnable(this), 1000);
	}

	/**
	 * The page comes from the pageIndex field, and position is only passed on to the callback. For
	 * example, pageIndex 2 with select_id 7 gives userSearchUrl + "page=2&skill_id=7".
	 */
	public void loadQuestions(int position, int select_id) {
		String str1 = "";
		if (select_id != 0) {
			str1 = "&skill_id=" + select_id;
		}
		String loadModel = "page=" + pageIndex;
		String url = ApiUrls.userSearchUrl + loadModel + str1;
		NetCache cache = new NetCache();
		cache.sendRequest(url, new AllZhikeLoadCallback(this,position));
	}
}
