/*
 * Shows a list of quick-reply entries received through the intent and lets the user mark and
 * delete them. The entries arrive serialized in the "list" extra and are shared between this
 * activity and a QaListAdapter. An entry counts as marked when its isLoggedIn() returns true;
 * togglePopup and deleteChecked both scan for such entries. Clicks go through ManagerClickListener
 * and server replies through callback objects that are handed this activity. On the back key, the
 * caller gets RESULT_REFRESH when needRefresh is set.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.reward.adapter.QaListAdapter;
import com.melrenex.das18.ui.reward.popup.HelpManagerPopup;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QAnswerManagerActivity extends BaseActivity {

    /**
     * One listener serves the delete button, both filter layouts, the reload button and the back
     * layout, so ManagerClickListener has to tell them apart by view.
     */
    private View.OnClickListener clickListener = new ManagerClickListener(this);
    XListView.XListViewListener loadListener = new AnswerListRefreshListener(this);
    XListView listView;
    QaListAdapter adapter;
    LinearLayout unresolvedLayout, allLayout, helpManagerLayout;
    Button deleteButton, reloadButton;
    /**
     * Result code set in onKeyDown, together with the extra refresh=true, when needRefresh is
     * true.
     */
    public static final int RESULT_REFRESH = 1002;
    protected ArrayList<UserProfile> questions;
    protected LinearLayout errorMessageLayout;

    /**
     * Pattern month-day hour:minute, so a time such as March 7, 14:05 formats as "03-07 14:05".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Read only in onKeyDown; while false, backing out sets no result.
     */
    boolean needRefresh = false;

    /**
     * Loaded once in initViews; its token is appended to every request URL built in loadPage,
     * deleteSelectedBatch and deleteQuestion.
     */
    UserInfo user7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa);
        initViews();
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    /**
     * 资源初始化
     */
    private void initViews() {
        dateFormat.format(new Date(System.currentTimeMillis()));
        helpManagerLayout = (LinearLayout) findViewById(R.id.qa_help_manager_layout);

        deleteButton = (Button) findViewById(R.id.qa_del);
        deleteButton.setOnClickListener(clickListener);

        allLayout = (LinearLayout) findViewById(R.id.qa_help_manager_all);
        allLayout.setOnClickListener(clickListener);

        unresolvedLayout = (LinearLayout) findViewById(R.id.qa_help_manager_all_un);
        unresolvedLayout.setOnClickListener(clickListener);

        errorMessageLayout = (LinearLayout) findViewById(R.id.qa_error_message_layout);
        // The user must be loaded before any request runs, because each request reads
        // user7.getToken().
        user7 = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
        reloadButton = (Button) findViewById(R.id.qa_btn_again_load);
        reloadButton.setOnClickListener(clickListener);

        leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
        leftText = (TextView) findViewById(R.id.title);
        leftText.setText(getResources().getString(R.string.user_info_library_content_del));

        leftLayout.setOnClickListener(clickListener);

        listView = (XListView) findViewById(R.id.listview);
        listView.setXListViewListener(loadListener);
        // Both pull gestures are turned off, so the list content comes from the intent extra and
        // not from user-triggered paging.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        // The same list object is passed to the adapter and is also what togglePopup and
        // deleteChecked scan for marked entries.
        questions = (ArrayList<UserProfile>) getIntent().getSerializableExtra("list");
        adapter = new QaListAdapter(getActivityContext(), questions, 2);
        listView.setAdapter(adapter);
        // Hands the bottom help-manager bar and the list to the adapter.
        adapter.bindBottomBarAndList(helpManagerLayout, listView);
    }

    private HelpManagerPopup popupWindow;

    /**
     * If no entry is marked, any existing popup is dismissed and nothing is shown. Otherwise a new
     * popup is built only when none is showing, so repeated calls while it is visible change
     * nothing.
     */
    public void togglePopup() {

        boolean shouldCancel = true;

        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).isLoggedIn()) {
                shouldCancel = false;
                break;
            }
        }

        if (shouldCancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return;
        }

        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new HelpManagerPopup(getActivityContext());
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.taoming));
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setListener(new ListActionHandler(this));

            int xOffsetInPixels = AppUtils.dpToPx(getActivityContext(), 100.0F);
            // showAsDropDown places the popup at the anchor's lower-left corner plus the offsets.
            // Shifting up by the anchor's height moves it onto the title bar itself, 100 dp to the
            // right.
            int yOffsetInPixels = -leftLayout.getHeight();// 使用负值

            popupWindow.showAsDropDown(leftLayout, xOffsetInPixels, yOffsetInPixels);
        }
    }

    /**
     * 获取列表数据并绑定
     */
    final void refreshList() {
        // A null list is replaced by an empty one, so the adapter and the size check below always
        // have a list.
        if (questions == null) {
            pageNumber = 0;
            questions = new ArrayList<UserProfile>();
        }
        adapter = new QaListAdapter(getActivityContext(), questions, 2);
        listView.setAdapter(adapter);
        // Integer division by 10: 25 entries give page 2, and 9 entries give page 0.
        pageNumber = questions.size() / 10;
        loadPage(pageNumber, false);
    }

    private int pageNumber = 0;

    /**
     * 加载页面
     */
    private void loadPage(int pageNo, boolean showProgress) {

        if (showProgress) {
            ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "...");
        }
        String params = "private_token=" + user7.getToken();
        NetCache datacache = new NetCache();
        datacache.sendRequest(ApiUrls.quickRepliesUrl + params,
                new QuickReplyLoadCallback(this));
    }

    /**
     * 切换错误与无数据提示的显示
     */

    public void updateStateView(int responseCode) {

        // Both hint layouts are hidden first. Code 0 then shows the error layout, 1 shows the
        // reload button, and 2 shows the no-data tip. Any other code leaves both hidden.
        errorMessageLayout.setVisibility(View.GONE);
        LinearLayout noDataShowTipLayout = (LinearLayout) findViewById(R.id.qa_no_data_show_tip);
        noDataShowTipLayout.setVisibility(View.GONE);
        if (responseCode == 0) {
            errorMessageLayout.setVisibility(View.VISIBLE);
        } else if (responseCode == 1) {
            reloadButton.setVisibility(View.VISIBLE);
            errorMessageLayout.setVisibility(View.GONE);
        } else if (responseCode == 2) {
            LinearLayout noDataTipLayout = (LinearLayout) findViewById(R.id.qa_no_data_show_tip);
            noDataTipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void deleteChecked() {
        ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "");
        int len = questions.size();
        int count = 0;
        int firstIndex = 0;
        // Scans from the end, so firstIndex ends on the lowest marked index. With marks at 1 and
        // 4, firstIndex goes 4 then 1, and count 2 selects the batch call.
        for (int i = len - 1; i >= 0; i--) {
            UserProfile item = questions.get(i);

            if (item.isLoggedIn()) {
                count++;
                firstIndex = i;
            }
        }
        if (count == 1) {//调用直接删除接口
            deleteQuestion(questions.get(firstIndex));
        } else if (count > 1) {// 调用删除批量接口
            deleteSelectedBatch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (needRefresh) {
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                setResult(RESULT_REFRESH, intent);
            }
            exitWithAnimation();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 批量删除接口
     */
    private void deleteSelectedBatch() {
        NetCache network = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        int len = questions.size();
        String ids = "";

        // Names are gathered from the last entry backwards, each followed by a comma. Marked names
        // "7" at index 1 and "9" at index 4 give "9,7,", and the substring strips the trailing
        // comma to give "9,7". This method is only reached with at least two marks, so ids is
        // never empty here.
        for (int i = len - 1; i >= 0; i--) {
            UserProfile item = questions.get(i);

            if (item.isLoggedIn()) {
                ids = ids + questions.get(i).getUserName() + ",";
            }
        }
        ids = ids.substring(0, ids.length() - 1);
        // The ids and the token travel in the query string; the form params stay empty.
        String urls = ApiUrls.quickRepliesBulkDeleteUrl + "private_token=" + user7.getToken()
                + "&ids=" + ids;
        network.postRequest(urls, params, new SubmitCloseCallback(this));
    }

    /**
     * 单个删除
     */
    private void deleteQuestion(UserProfile item) {
        NetCache network = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // Targets the single entry by its getUserName() value plus "/delete". SubmitDeleteCallback
        // handles the reply.
        String urls = ApiUrls.quickReplyUrl + item.getUserName() + "/delete?"
                + "private_token=" + user7.getToken();
        network.postRequest(urls, params,
                new SubmitDeleteCallback(this));

    }
}
