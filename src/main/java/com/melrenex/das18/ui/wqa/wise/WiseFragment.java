/*
 * Shows a pull-to-refresh question list backed by a QuestionLoader, a row of recommended users
 * fetched from randomMentorUrl, and a one-time tip banner. The view tree is inflated and wired
 * once, then cached and reattached on later onCreateView calls. The helper listeners in this
 * package share its package-private fields: WiseLoadListener refreshes the adapter,
 * WiseItemClickListener reads dataManager items and calls allocateQuestion, and ZhikeUsersCallback
 * fills zhikeList and recommendLayout. onResume reloads when the login or account state changes.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.setup.DasNoticeActivity;
import com.melrenex.das18.ui.wqa.wise.adapter.WiseAdapter;
import com.melrenex.das18.ui.wqa.wise.loader.QuestionLoader;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ListViewScrollYZ;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智达 及zhike模块
 *
 */
public class WiseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Same value that WiseItemClickListener passes as the request code when it opens the login
     * screen.
     */
    public static final int REQUEST_LOGIN = 1001;
    LinearLayout recommendLayout;
    ListViewScrollYZ listView;
    WiseAdapter adapter;
    /**
     * Created in initViews. The listeners use it without a null check, so they rely on initViews
     * having run.
     */
    QuestionLoader dataManager;
    UserInfo userInfo;
    /**
     * While this is non-null, onCreateView skips inflation and initViews.
     */
    private View rootView10;
    /**
     * 用于加载图片
     */
    BitmapUtils bitmapUtils;
    /**
     * 用于存储推荐的智者
     */
    List<Map<String, String>> zhikeList = new ArrayList<Map<String, String>>();
    public boolean dataLoaded = false;
    private RelativeLayout newQuestionTipView;
    private RelativeLayout newQuestionTipCloseView;
    private TextView newQuestionTipGoView;
    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new WiseRefreshListener(this);
    QuestionLoader.LoadListener dataCallback = new WiseLoadListener(this);
    /**
     * Static, so all instances share it; it is true from onResume to onPause.
     */
    public static boolean resumed = false;

    @Override
    protected Activity getHostActivity() {
        return this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            if (rootView10 == null) {
                rootView10 = inflater.inflate(com.melrenex.das18.R.layout.ans_fragment, container, false);
                initViews();
            }

            // A View can have only one parent, so the cached tree is detached from its previous
            // container before it is returned.
            ViewGroup parent = (ViewGroup) rootView10.getParent();
            if (parent != null) {
                parent.removeView(rootView10);
            }
        } catch (Exception e) {
        }
        // If inflation or initViews throws, the error is swallowed. The returned view is then null
        // or only partly wired, and initViews is not retried.
        return rootView10;
    }

    private void setUpScrollLayout() {
        // wisefragment_layout holds the list and the recommended-user row. It becomes the single
        // child of the ScrollView inside que_fragment_scroll, so this must run only once.
        rootView = getActivity().getLayoutInflater().inflate(
                com.melrenex.das18.R.layout.wisefragment_layout, null);

        scrollLayout = (PullToRefreshScrollView) rootView10.findViewById(
                com.melrenex.das18.R.id.que_fragment_scroll);
        scrollLayout.setOnRefreshListener(refreshListener);
        scrollView = scrollLayout.getRefreshableView();
        listView = (ListViewScrollYZ) rootView.findViewById(
                com.melrenex.das18.R.id.listview);
        scrollView.addView(rootView);

        // Through WiseRefreshListener, pull-down reloads page 1 and pull-up asks for -1.
        scrollLayout.setPullLoadEnabled(true);
        scrollLayout.setPullRefreshEnabled(true);
        // 设置刷新更新时间
        scrollLayout.setLastUpdatedLabel(AppUtils.formatTimestamp(System.currentTimeMillis()));

        scrollLayout.setBackgroundColor(getResources().getColor(com.melrenex.das18.R.color.taoming));
    }

    /**
     * setUpScrollLayout must run first, because it sets rootView and listView, which are used
     * below.
     */
    private void initViews() {
        // onResume later compares against this snapshot to detect a login or account-state change.
        userInfo = UserPrefs.getUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY);
        setUpScrollLayout();
        newQuestionTipView= (RelativeLayout) rootView10.findViewById(com.melrenex.das18.R.id.new_question_tip_view);
        newQuestionTipCloseView= (RelativeLayout) rootView10.findViewById(com.melrenex.das18.R.id.new_question_tip_view_close);
        newQuestionTipGoView= (TextView) rootView10.findViewById(com.melrenex.das18.R.id.new_question_tip_view_go);

        newQuestionTipGoView.setOnClickListener(this);
        newQuestionTipCloseView.setOnClickListener(this);
        bitmapUtils = new BitmapUtils(getHostActivity()); // 智者头像

        bitmapUtils.configDefaultLoadingImage(com.melrenex.das18.R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(com.melrenex.das18.R.drawable.fail_icon);

        bottomLayout = (RelativeLayout) rootView10.findViewById(
                com.melrenex.das18.R.id.no_net_error);
        actionButton = (Button) rootView10.findViewById(
                com.melrenex.das18.R.id.no_net_error_load);

        recommendLayout = (LinearLayout) rootView.findViewById(
                com.melrenex.das18.R.id.recommend_zhike_item_layout);

        // The tip stays visible until the user taps its go or close view, which stores this flag
        // as true.
        if(UserPrefs.getBoolean(getActivity(),"new_question_tip_view")){
            newQuestionTipView.setVisibility(View.GONE);
        }else{
            newQuestionTipGoView.setText(Html.fromHtml("<u>设置答赏通知</u>"));
            newQuestionTipView.setVisibility(View.VISIBLE);
        }
        dataManager = new QuestionLoader();


        listView.setOnItemClickListener(new WiseItemClickListener(this));

        loadZhikeList();
        // Both requests are sent together, and each response arrives through its own callback.
        dataManager.loadPage(1, getActivity(), dataCallback);

    }

    /**
     * 获取系统默认推荐的智者
     */
    final void loadZhikeList() {
        NetCache netCache = new NetCache();

        netCache.sendRequest(ApiUrls.randomMentorUrl,
                new ZhikeUsersCallback(this));
    }

    /**
     * Shows the progress dialog and POSTs the current private token to questionsUrl/<id>/alloc;
     * for id "7" that is questionsUrl + "/7/alloc". WiseChatCallback receives the id, user id,
     * avatar and list index for the reply.
     */
    void allocateQuestion(String questionnaire_id, int index, String userId,
                          String head_icon) {
        ProgressDialogHelper.getInstance().showProgress(getHostActivity(), "");
        userInfo = UserPrefs.getUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY);
        NetCache netCache = new NetCache();
        RequestParams params = new RequestParams();
        params.put("private_token", userInfo.getPrivateToken());
        StringBuilder url = new StringBuilder(String.valueOf(ApiUrls.questionsUrl)).append("/")
                .append(questionnaire_id).append("/alloc");
        netCache.postRequest(url.toString(), params, new WiseChatCallback(this, questionnaire_id, userId, head_icon,
                index));

    }

    /**
     * Until initViews has created dataManager, only the base class sees the message.
     */
    @Override
    protected void onOtherMsg(String postInfo) {

        super.onOtherMsg(postInfo);
        if (dataManager != null) {
            dataManager.removeQuestion(getActivity(), postInfo, dataCallback);
        }

    }

    @Override
    protected void onExtraMsg(String postInfo) {
        super.onExtraMsg(postInfo);
        if (dataManager != null) {
            dataManager.promoteQuestion(getActivity(), postInfo, dataCallback);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // regesh keeps the previous account state, or "" when no userInfo had been read yet; a
        // different state after the re-read also triggers onRetry.
        String regesh = "";

        // num is 2 only when the previous token was empty and the re-read one is not: an old ""
        // and a new "abc" give 2, while "abc" and "abc" give 1.
        int num = 0;
        if (userInfo != null)
            regesh = userInfo.getAccountState();

        if (null != userInfo && userInfo.getPrivateToken().equals("")) {
            num++;
        }

        // This re-read happens on every resume, and the lines below assume the result and its
        // token are non-null.
        userInfo = UserPrefs.getUserInfo(getActivity(), UserPrefs.USER_INFO_KEY);
        if (!userInfo.getPrivateToken().trim().equals("")) {
            num++;
        }
        // a token that went from empty to set means the user has just logged in
        if (num > 1) {
            onRetry();
        } else if (!regesh.equals(userInfo.getAccountState())) {

            onRetry();
        }


        // The host must be a BaseFragmentActivity or the cast throws.
        if (LoginManager.getInstance(getActivity()).hasPrivateToken()) {

            UserPrefs.saveString(getActivity(), "name_new_wiseman_question" + userInfo.getUserId(), "false");

            getActivity().sendBroadcast(new android.content.Intent(ACTION_REFRESH_WQA_CIRCLE));
            ((BaseFragmentActivity) getActivity()).onDataUpdated();
        }


    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadZhikeList();
        if (null != dataManager) {
            dataManager.loadPage(1, getActivity(), dataCallback);
        }

    }

    /**
     * Both views store the flag so the tip stays hidden on later initViews runs.
     */
    @Override
    public void onClick(View v){
        if(v==newQuestionTipGoView){
            openActivity(DasNoticeActivity.class);
            UserPrefs.saveBoolean(getHostActivity(),"new_question_tip_view",true);
            newQuestionTipView.setVisibility(View.GONE);
        }else if(v==newQuestionTipCloseView){
            newQuestionTipView.setVisibility(View.GONE);
            UserPrefs.saveBoolean(getHostActivity(),"new_question_tip_view",true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }
}
