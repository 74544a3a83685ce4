package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.melrenex.das18.ui.reward.popup.CategoryPopup;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists quick replies (mode 0, "qa" extra true) or question helpers (mode 1). The header arrows,
 * right-hand button and list source switch with the mode.
 */
public class QAnswerActivity extends BaseActivity implements XListView.XListViewListener {
    protected TextView helperText;
    protected TextView libraryText;
    protected LinearLayout helperLayout;
    protected LinearLayout libraryLayout;
    protected RelativeLayout listLayout;
    protected RelativeLayout headTitleLayout;
    protected ImageView rightArrow;
    protected ImageView leftArrow;
    protected View headView;
    protected View rightView;
    protected View libraryRightView;
    protected ImageButton deleteButton;
    protected ImageButton moreButton;
    XListView listView;
    QaListAdapter adapter;
    protected ArrayList<UserProfile> qaItems;
    protected ArrayList<UserProfile> libraryItems;
    /**
     * 0 selects qaItems, 1 selects libraryItems; it is passed to QaListAdapter.
     */
    int mode = 0;
    protected CategoryPopup popup;
    UserInfo userInfo;

    /**
     * 0 means no skill filter; any other value indexes CategoryPopup.categories.
     */
    int skillIndex = 0;

    Button reloadButton;

    /**
     * Items loaded / 10, since pages hold ten items; 25 loaded items give page 2.
     */
    int pageIndex = 0;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    private View.OnClickListener clickListener = new QAnswerClickListener(this);

    protected LinearLayout errorLayout;

    View.OnTouchListener touchListener = new PopupDismissTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa);
        initViews();
    }

    private void initViews() {
        Date curDate = new Date(System.currentTimeMillis());
        String str = dateFormat.format(curDate);

        userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);

        errorLayout = (LinearLayout) findViewById(R.id.qa_error_message_layout);
        reloadButton = (Button) findViewById(R.id.qa_btn_again_load);
        reloadButton.setOnClickListener(clickListener);

        leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
        setClickListener(leftLayout);
        headTitleLayout = (RelativeLayout) findViewById(R.id.head_title_layout);
        // Cleared so that only the inflated qa_head_title shows in the title bar.
        headTitleLayout.removeAllViews();
        listLayout = (RelativeLayout) findViewById(R.id.qa_layout_listview);

        headView = getLayoutInflater().inflate(R.layout.qa_head_title, null);
        helperLayout = (LinearLayout) headView.findViewById(R.id.qa_head_title_qahelper);
        helperLayout.setOnClickListener(clickListener);
        libraryLayout = (LinearLayout) headView.findViewById(R.id.qa_head_title_qalibrary);
        rightArrow = (ImageView) headView.findViewById(R.id.qa_head_title_right);
        leftArrow = (ImageView) headView.findViewById(R.id.qa_head_title_left);
        libraryLayout.setOnClickListener(clickListener);
        helperText = (TextView) headView.findViewById(R.id.qa_head_title_qahelper_txt);
        libraryText = (TextView) headView.findViewById(R.id.qa_head_title_qalibrary_txt);

        rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
        // Emptied so exactly one of rightView or libraryRightView is added below, depending on
        // mode.
        rightLayout.removeAllViews();

        libraryRightView = getLayoutInflater().inflate(R.layout.qa_library_right, null);
        rightText = (TextView) libraryRightView.findViewById(R.id.right);
        rightText.setText(getResources().getString(R.string.all));

        // Assumes rightLayout sits in a RelativeLayout, or the cast throws. Margins and padding
        // are cleared and the width is fixed at 100 dp to fit the inflated view.
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        rightLayout.setPadding(0, 0, 0, 0);
        rightParams.rightMargin = 0;
        rightParams.bottomMargin = 0;
        rightParams.width = AppUtils.dpToPx(getActivityContext(), 100.0F);
        rightLayout.setLayoutParams(rightParams);
        libraryRightView.setOnClickListener(clickListener);
        rightView = getLayoutInflater().inflate(R.layout.qa_right, null);
        deleteButton = (ImageButton) rightView.findViewById(R.id.qa_help_del);
        deleteButton.setOnClickListener(clickListener);
        moreButton = (ImageButton) rightView.findViewById(R.id.qa_help_more);
        moreButton.setOnClickListener(clickListener);

        listView = (XListView) findViewById(R.id.listview);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);

        listView.setOnTouchListener(touchListener);

        headTitleLayout.addView(headView);

        Intent intent = getIntent();
        boolean qa = intent.getBooleanExtra("qa", false);
        if (qa) {
            // A true "chart" extra leaves out the delete and more buttons.
            boolean chartVip = intent.getBooleanExtra("chart", false);
            if (!chartVip) {
                rightLayout.addView(rightView);
            }

            libraryText.setTextColor(getResources().getColor(R.color.qa_gray));
            rightArrow.setVisibility(View.INVISIBLE);
            mode = 0;
            pageIndex = 0;
            if (qaItems == null) {
                qaItems = new ArrayList<UserProfile>();
            }
            loadQaList();
        } else {
            rightLayout.addView(libraryRightView);
            leftArrow.setVisibility(View.INVISIBLE);
            mode = 1;
            pageIndex = 0;
            helperText.setTextColor(getResources().getColor(R.color.qa_gray));
            loadLibraryList();
        }
    }

    // 0 shows the error layout, 2 the empty tip; anything else hides both
    public void setErrorState(int message) {
        // Both views are hidden first, so at most one is visible afterwards.
        errorLayout.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.qa_no_data_show_tip)).setVisibility(View.GONE);
        if (message == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else if (message == 1) {
            errorLayout.setVisibility(View.GONE);
        } else if (message == 2) {
            ((LinearLayout) findViewById(R.id.qa_no_data_show_tip)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Library mode allows pull-to-refresh. Cached items are reused, and a fetch happens only when
     * the list is empty.
     */
    final void loadLibraryList() {
        listView.setPullRefreshEnable(true);
        setErrorState(-1);
        if (libraryItems == null) {
            pageIndex = 0;
            libraryItems = new ArrayList<UserProfile>();
        }
        pageIndex = libraryItems.size() / 10;
        adapter = new QaListAdapter(getActivityContext(), libraryItems, mode);
        listView.setAdapter(adapter);
        if (libraryItems.size() <= 0) {
            fetchLibrary(pageIndex, true);
        }
    }

    /**
     * Quick-reply mode disables pull-to-refresh and fetches on every call, even with cached items.
     */
    final void loadQaList() {
        setErrorState(-1);
        listView.setPullRefreshEnable(false);
        if (qaItems == null) {
            pageIndex = 0;
            qaItems = new ArrayList<UserProfile>();
        }
        adapter = new QaListAdapter(getActivityContext(), qaItems, mode);
        listView.setAdapter(adapter);
        pageIndex = qaItems.size() / 10;
        fetchQaList(pageIndex, false);
    }

    public void startAnimatedActivity(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * Results without data are ignored. 1001 and 1003 always reload; 1002 reloads only when
     * "refresh" is true. Every reload targets the quick-reply list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && data != null) {
            loadQaList();
        } else if (requestCode == 1002 && data != null) {
            boolean refresh = data.getBooleanExtra("refresh", false);
            if (refresh) {
                loadQaList();
            }
        } else if (requestCode == 1003 && data != null) {
            loadQaList();
        }
    }

    /**
     * While the popup shows, a touch only dismisses it and skips the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true when a popup was closed, so callers can treat the event as consumed.
     */
    public boolean dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Requires userInfo with a private token, or this throws. It shows the progress dialog before
     * sending the request.
     */
    void fetchQaList(int page, boolean mode) {
        ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "...");
        String urlParams = "private_token=" + userInfo.getPrivateToken();
        NetCache cache = new NetCache();
        cache.sendRequest(ApiUrls.quickRepliesUrl + urlParams, new QuickReplyResponseHandler(this));
    }

    /**
     * With skillIndex 0 the URL is questionHelpersUrl + "private_token=T"; with skill id 5 it is
     * questionHelpersUrl + "skill_id=5&private_token=T".
     */
    void fetchLibrary(int page, boolean mode) {
        ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "...");
        String urlParams = "private_token=" + userInfo.getPrivateToken();
        String categoryParams = "";
        if (skillIndex != 0) {
            // skillIndex must be within categories, and its "id" value must be a String, or the
            // cast throws.
            String skil_id = CategoryPopup.categories.get(skillIndex).get("id");
            categoryParams = "skill_id=" + skil_id;
            urlParams = "&" + urlParams;
        }
        NetCache cache = new NetCache();
        cache.sendRequest(ApiUrls.questionHelpersUrl + categoryParams + urlParams, new HelperResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new RefreshRunnable(this), 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new AnswerRefreshTask(this), 1000);
    }

    /**
     * Ends both header and footer animations and stamps the header with the current time in MM-dd
     * HH:mm.
     */
    final void updateRefreshTime() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void finish() {
        super.finish();
    }
}
