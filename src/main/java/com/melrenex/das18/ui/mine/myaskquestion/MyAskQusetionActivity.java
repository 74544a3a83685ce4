/*
 * Lists a user's resolved questions with their answers: the signed-in user's own, or another
 * user's chosen by the intent's uid extra. It attaches AskQuestionAdapter over the shared answers
 * list to an XListView. loadAnswers then requests pages, and its AnswersCallback fills answers and
 * advances page. Pull-to-refresh and load-more post RefreshTask and LoadMoreTask after a
 * one-second delay, and the retry button restarts from page 1.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyAskQusetionActivity extends BaseActivity implements XListView.XListViewListener {
    private RelativeLayout backLayout;
    private TextView backText;
    private TextView titleText;

    // -------------我的回答------------
    private XListView listView;
    AskQuestionAdapter adapter;
    TextView noAskView;
    LinearLayout noContentLayout;
    private Button reloadButton;
    /**
     * This list belongs to the activity and is shared by reference with the adapter and
     * AnswersCallback.
     */
    List<Map<String, String>> answers = new ArrayList<Map<String, String>>(); // 回答列表数据
    /**
     * Next page to request. AnswersCallback increments it after each accepted page; refresh and
     * retry reset it to 1.
     */
    int page = 1; // 回答列表页码
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private UserInfo userInfo;
    private int unreadCount;// 该用户中未公开的回答数
    private String uid = "";
    private String userName = "";
    /**
     * Set from total_pages in each successful reply; it caps how far page may advance.
     */
    int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_myaskquestion);
        initViews();
    }

    private void initViews() {
        checkLogin = false;
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        setClickListener(backLayout);
        backText = (TextView) findViewById(R.id.head_layout_back);
        titleText = (TextView) findViewById(R.id.title);
        backText.setText("返回");

        dateFormat.format(new Date(System.currentTimeMillis()));

        userInfo = UserPrefs.getUserInfo(this.getActivityContext(), UserPrefs.USER_INFO_KEY);
        Intent intent = getIntent();
        // Number of the user's unpublished answers, passed in as "num"; 0 when absent.
        unreadCount = intent.getIntExtra("num", 0);
        listView = (XListView) findViewById(R.id.listview);
        adapter = new AskQuestionAdapter(this.getActivityContext(), answers);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        noAskView = (TextView) findViewById(R.id.no_ask);
        listView.setOnItemClickListener(new ItemClickListener(this));

        noContentLayout = (LinearLayout) findViewById(R.id.no_con);
        reloadButton = (Button) findViewById(R.id.con_reload);
        reloadButton.setOnClickListener(new RetryClickListener(this));

        // When offline at startup, the no-content layout with its reload button is shown.
        // AnswersCallback hides it once a non-empty reply arrives.
        if(isNetworkAvailable(this.getActivityContext())) {
            noContentLayout.setVisibility(View.GONE);
        }
        else {
            noContentLayout.setVisibility(View.VISIBLE);
        }

        Bundle bundle = getIntent().getExtras();

        uid = bundle.getString("uid");
        userName = bundle.getString("name");

        // For one's own answers the title is "我的回答" (my answers), and requests later carry the
        // private token. For other users the title is the name followed by "的回答".
        if(uid != null && uid.equals(userInfo.getUid())) {
            uid = userInfo.getUid();
            titleText.setText("我的回答");
        }
        else {
            titleText.setText(userName + "的回答");
        }
        ProgressDialogHelper.getInstance().showProgress(this, "");
        // The first load uses flag 2, so it appends to the still-empty list.
        loadAnswers(2);
        // 该用户有未公开的回答
        if(unreadCount > 0) {
            // For example, num 3 produces a toast saying the user has 3 unpublished answers.
            showToast("该用户有" + unreadCount + "条未公开的回答");
        }
    }

    /**
     * For example, uid "42" on page 1 requests ApiUrls.usersUrl +
     * "42/questions/answer?state=resolved&page=1". "&private_token=..." is added only when 42 is
     * the signed-in uid.
     */
    void loadAnswers(int refreshType) {
        String url = ApiUrls.usersUrl + uid + "/questions/answer?state=resolved";
        String params = "&page=" + page;
        if(uid != null && uid.equals(userInfo.getUid())) {
            params = params + "&private_token=" + userInfo.getPrivateToken();
        }

        NetCache cache = new NetCache();
        cache.sendRequest(url + params, new AnswersCallback(this, refreshType));
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    /**
     * Called right after loadAnswers returns. It ends both pull indicators and stamps the refresh
     * time as MM-dd HH:mm.
     */
    final void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(this.getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void onRefresh() {
        // After 1000 ms RefreshTask resets page to 1 and reloads with the clearing flag.
        handler.postDelayed(new RefreshTask(this), 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new LoadMoreTask(this), 1000);
    }
}
