/*
 * Runs a question-and-answer chat screen in which a rater side (role "1") and a receiver side
 * (role "2") exchange talks and gifts, then rate a paid question. onCreate inflates the layout.
 * initViews then wires the views, reads the question id, receiver, state, credits and role from
 * the launching intent, and requests the question detail. Talk history comes in through
 * loadTalksBefore, and parseTalks turns it into Order rows in messageList. That list backs the
 * RewardListAdapter and is cached per question id. Each row's kind is coded in its Order name, and
 * helpers such as hasReplied, initResolvedState, addRatingTalk and addPaymentRecord read or append
 * those rows. Role-specific settings menus send changes through QAnswerRequester, and finish can
 * post a release of the question for role "2" while the question detail is still unloaded.
 */
package com.melrenex.das18.ui.reward;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.reward.adapter.RewardListAdapter;
import com.melrenex.das18.ui.reward.handle.QAnswerRequester;
import com.melrenex.das18.ui.reward.popup.CreditsQuestionCancelDialog;
import com.melrenex.das18.ui.reward.popup.QuestionMenuPopup;
import com.melrenex.das18.ui.reward.popup.RewardGifPopup;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.PanelYZ;
import com.melrenex.das18.utils.ScoreDialogHelper;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.mlistview.XListView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own XListView listener. onRefresh posts a RefreshRunnable to handler, while
 * onLoadMore only logs, since pull-load is switched off in initViews.
 */
public class AskQuestionRewardActivity extends BaseActivity implements
        XListView.XListViewListener {

    public static final int REQUEST_CODE_REWARD = 1002;
    /**
     * Static, so it is shared by every instance of this screen; finish resets it to false.
     */
    public static boolean sActive = false;
    protected PanelYZ topPanel;
    public RelativeLayout backLayout;
    protected XListView listView;
    protected LinearLayout bottomLayout;
    public LinearLayout bottomOvalLayout;
    protected ViewPager viewPager;
    /**
     * Rows backing the adapter, with the newest at the end. The Order name encodes the row kind:
     * "1" own talk, "2" the other side's talk, "6_" plus role a rating, "7" a payment line, "8"
     * the end marker, "10" a balance line after a gift, "11" the rejection notice, "12" a system
     * message.
     */
    public ArrayList<Order> messageList;
    public EditText inputEdit;
    public ImageButton rewardButton;
    protected ImageButton sendButton;
    public RewardListAdapter adapter;
    protected ImageButton speechButton;
    protected TipMessageDialog bottomBar;
    protected RelativeLayout tipLayout;
    public TextView rightLabel;
    protected String[] giftArrays;
    public String[] giftMoney;
    public LinearLayout contentLayout;
    /**
     * Copied from userInfo in initViews; it forms part of the preference keys that store the
     * receiver id.
     */
    public String myUserId;
    public String extraText;
    public String chatMsg;
    public RewardGifPopup dialog5;
    protected QuestionMenuPopup popupMenu;
    public Button speechBtn;
    public String balance;
    /**
     * Compared against "resolved", "rejected" and "request_close". showAskMenu and showAnswerMenu
     * call equals on it directly, so it must be non-null when they run.
     */
    public String state;
    public LinearLayout commentLayout;
    public TextView tempMsg;
    public RelativeLayout rightButtonLayout;
    /**
     * Loaded from UserPrefs in initViews; supplies the user id used to tell own talks from the
     * other side's, plus the private token for requests.
     */
    public UserInfo userInfo;
    protected String talkCursor;
    /**
     * receiverId comes from the intent or, failing that, from the first talk in parseTalks sent by
     * someone else; either way it is persisted under ANSWER_ID_PREFIX + myUserId + questionId.
     */
    public String questionId, receiverId;
    /**
     * Refund amount quoted in the rejection notice built by initResolvedState.
     */
    protected String credits;
    /**
     * score and credits2, along with refundAmount, are filled by addRatingTalk and then read by
     * addPaymentRecord, so the payment line can only appear after a rating has been added.
     */
    protected String score, credits2;
    public Timer timer;
    protected int intentType = 0;
    /**
     * Both are read as the text "true" or "false". With the empty defaults, switchSettingOn sends
     * a null status and switchSettingOff sends an empty one.
     */
    public String anonymous = "", privacy = "", extraId = "";
    public String askerName = "", talkTime = "";
    public int ratingCount = 0;
    /**
     * A non-null value is what isQuestionLoaded reports, and many branches in menus, tips, release
     * and payment lines depend on it.
     */
    public JSONObject questionDetail = null;
    public boolean replyAnonymous = false;
    public String senderAvatar = "", talkContent = "", min_question_id = "",
            senderName = "", talkType = "";
    public int pageIndex = 0;
    /**
     * addRatingTalk shows the follow-up comment layout only while this is below 3.
     */
    public int replyCount = 0;
    public String lastTalkId = "";
    protected String zhikeName = "0";
    /**
     * Set from the intent extra "role". initViews failure sets it to "-1", which matches neither
     * role and so skips the release check in finish.
     */
    public String role = "";
    protected String refundAmount = "";
    public int unreadCount = 0;
    public long tickCount = 0L;
    int moveCount = 0;
    /**
     * When true and role is "2", finish releases the question if its detail has not loaded.
     * startCountdown sets it, while parseTalks (non-empty list), onBeforeBack and the loaded
     * branch of startCountdown clear it.
     */
    public boolean shouldRelease = true;
    /**
     * The listener objects are built at field initialisation and keep a reference to this
     * activity; they are attached in initViews.
     */
    private View.OnClickListener clickListener = new ButtonClickListener(this);
    protected boolean autoScroll = true;
    private TextWatcher textWatcher = new QuestionTextWatcher(this);
    private PanelYZ.PanelOpenedListener panelOpenedListener = new PanelCloseListener(this);
    float startX = 0.0F;
    float startY = 0.0F;
    private View.OnTouchListener touchListener = new ReplyTouchListener(this);
    /**
     * Passed to every QAnswerRequester call so that server replies come back to this activity.
     */
    protected QAnswerRequester.QAnswerRequestCallback requestCallback = new RewardUpdateListener(this);

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    /**
     * Empty here; the methods below it are hooks with no body in this class.
     */
    protected void onReplyReceived(String chatNo) {

    }

    /**
     * Called at the end of initViews, including when no question id arrived and finish has already
     * run.
     */
    protected void onViewsReady() {

    }

    protected void onPrepareData() {

    }

    protected void onDataLoaded() {

    }

    /**
     * Called on the back-key path just before finish.
     */
    protected void onExitCleanup() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.panel_main);

        // topPanel is looked up before initViews because initViews registers panelOpenedListener
        // on it.
        topPanel = (PanelYZ) findViewById(R.id.topPanel);
        try {
            // Any exception during view setup closes the screen; role becomes "-1" first so that
            // finish does not attempt a release.
            initViews();
        } catch (Exception e) {
            // 初始化失败时将角色置为-1
            role = "-1";
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Appends a closing row for finished questions. The rejected branch adds to messageList
     * without creating it, so the list must already exist in that case; the resolved branch
     * creates it if needed and requires role to be non-null.
     */
    void initResolvedState() {
        intentType = getIntent().getIntExtra("INTENT_TYPE", 0);

        if (state != null
                && (state.equals("resolved") || state.equals("rejected"))) {
            // Both resolved and rejected questions hide the input area.
            contentLayout.setVisibility(View.GONE);
            if (state.equals("rejected")) {
                rightButtonLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                Order lastMessageOrder = new Order();
                // Row kind "11": a notice whose text includes credits as the refund and balance as
                // the remainder.
                lastMessageOrder.setName("11");
                lastMessageOrder.setAmount("问答已被拒绝\n返还+" + credits + "元     余额"
                        + balance + "元");
                messageList.add(lastMessageOrder);
            } else {
                // Role "1" gets the comment entry back, and role "2" loses the settings button.
                if (role.equals("1")) {
                    commentLayout.setVisibility(View.VISIBLE);
                } else if (role.equals("2")) {
                    rightButtonLayout.setVisibility(View.GONE);
                }
                if (messageList == null) {
                    messageList = new ArrayList<Order>();
                }
                Order lastMessageOrder = new Order();
                // Row kind "8", carrying the marker text "OVER_CHAT", closes a resolved chat.
                lastMessageOrder.setName("8");
                lastMessageOrder.setAmount("OVER_CHAT");
                messageList.add(lastMessageOrder);
            }
        }
    }

    /**
     * Refreshes the hint area after talks load. For role "2" the button background is the same in
     * both branches; only an empty list also triggers startCountdown.
     */
    protected void updateTipBar() {
        if (role.equals("2")) {
            if (messageList != null && messageList.size() > 0) {
                rewardButton.setBackgroundResource(R.drawable.help_btn);
            } else {
                startCountdown();
                rewardButton.setBackgroundResource(R.drawable.help_btn);
            }

            UserPrefs.getInt(getActivityContext(),
                    "name_room_zhike_exit_tip_" + myUserId + questionId);
        } else if (role.equals("1")) {
            // 如果没有聊天消息,说明对方没有回复,则显示该条
            if (messageList != null && messageList.size() > 0) {
                tempMsg.setVisibility(View.GONE);
            } else {
                tempMsg.setVisibility(View.VISIBLE);
                // role is already "1" here, so the waiting text is set only while questionDetail
                // is still null.
                if (!role.equals("1") || !isQuestionLoaded()) {
                    tempMsg.setText("已推给" + zhikeName + "智客，请耐心等待智客回答");
                }
            }
        }
    }

    /**
     * Loaded questions get a static notice and turn release off. Otherwise the hint is shown,
     * release on exit is armed, and a CountdownRunnable is started on a new thread.
     */
    protected void startCountdown() {
        // 提醒用户将在24小时后自动撤销问答

        if (isQuestionLoaded()) {
            shouldRelease = false;
            tempMsg.setVisibility(View.VISIBLE);
            tempMsg.setText("你的回答报酬取决于提问者的评分高低，请用心回答超过24小时未回复，问答将撤销");
        } else {
            tempMsg.setVisibility(View.VISIBLE);
            shouldRelease = true;

            Thread thread = new Thread(new CountdownRunnable(this));
            thread.start();
        }

    }

    private void initViews() {
        // Views are looked up before any listener is attached, and userInfo must be read before
        // myUserId is taken from it.
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        speechBtn = (Button) findViewById(R.id.reward_speech_btn);

        commentLayout = (LinearLayout) findViewById(R.id.reward_Comment);
        tipLayout = (RelativeLayout) findViewById(R.id.reward_tip_message);
        bottomOvalLayout = (LinearLayout) findViewById(R.id.reward_bottom_layout_oval);
        tempMsg = (TextView) findViewById(R.id.reward_temp_msg);

        contentLayout = (LinearLayout) findViewById(R.id.reward_content_layout);

        userInfo = UserPrefs.getUserInfo(getActivityContext(),
                UserPrefs.USER_INFO_KEY);

        speechButton = (ImageButton) findViewById(R.id.reward_speech);

        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(clickListener);

        bottomLayout = (LinearLayout) findViewById(R.id.reward_bottom_layout);
        rewardButton = (ImageButton) findViewById(R.id.reward_reward);
        listView = (XListView) findViewById(R.id.reward_listview);
        listView.setXListViewListener(this);
        // Pull-load is off, so onLoadMore is never expected to fetch anything; only pull-refresh
        // remains active.
        listView.setPullLoadEnable(false);
        listView.stopRefresh();
        inputEdit = (EditText) findViewById(R.id.reward_edit);

        sendButton = (ImageButton) findViewById(R.id.reward_send);
        // The right label view is stored both in rightLabel and in rightText.
        rightLabel = rightText = (TextView) findViewById(R.id.right);
        leftText = (TextView) findViewById(R.id.title);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.btn_right);

        leftText.setText("问答详情");
        rightLabel.setText("设置");

        // Hidden until question details or a rating make it visible again.
        rightButtonLayout.setVisibility(View.GONE);

        sendButton.setOnClickListener(clickListener);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnClickListener(clickListener);
        listView.setOnTouchListener(touchListener);
        rewardButton.setOnClickListener(clickListener);
        topPanel.setPanelYZOpenedEvent(panelOpenedListener);
        rightButtonLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        giftMoney = getResources().getStringArray(R.array.gift_money);
        giftArrays = getResources().getStringArray(R.array.gift_arrays);
        chatMsg = getResources().getString(R.string.reward_chat_msg);
        myUserId = userInfo.getUserId();
        Intent intent = getIntent();
        questionId = intent.getStringExtra("question_id");
        receiverId = intent.getStringExtra("receiver_id");
        state = intent.getStringExtra("state");
        credits = intent.getStringExtra("credits");

        // The receiver id is cached only when the intent provides one; otherwise parseTalks may
        // fill it in later.
        if (receiverId != null) {
            UserPrefs
                    .saveString(getActivityContext(), UserPrefs.ANSWER_ID_PREFIX + myUserId
                            + questionId, receiverId);
        }

        role = intent.getStringExtra("role");

        // The detail request is sent before the question-id check below, so it runs even when that
        // check then closes the screen.
        loadQuestionInfo();

        // Without a question id, a toast is shown and finish runs; execution still continues to
        // onViewsReady.
        if (questionId == null) {
            showToast(getResources().getString(R.string.reward_chat_no_have));
            finish();
        }
        onViewsReady();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // An open gift popup consumes the back press and is dropped, so a later press exits.
            if (dialog5 != null && dialog5.isShowing()) {
                dialog5.dismiss();
                dialog5 = null;
            } else {
                // onBeforeBack clears shouldRelease, so leaving by back releases the question only
                // when role is "2", the adapter is empty and the detail has not loaded.
                onBeforeBack();
                onExitCleanup();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
            // Returning false after handling means the default back behaviour is not reported as
            // consumed.
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 从talkId开始加载聊天记录
     */
    protected void loadTalksBefore(String talkId) {
        // Requests the talks that come before talkId, with talkId used both as the query parameter
        // and as the two cache arguments of getWithCacheSwitch. ReplyCallback receives the result.
        String privateToken = "private_token=" + userInfo.getPrivateToken();
        NetCache netCache = new NetCache(this, "chat");
        if (messageList == null) {
            messageList = new ArrayList<Order>();
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        String url = ApiUrls.questionAnswersUrl + questionId + "/talks?"
                + "last_talk_id=" + talkId + "&" + privateToken;

        netCache.getWithCacheSwitch(url, talkId, talkId, params,
                new ReplyCallback(this, netCache, talkId));

    }

    /**
     * Parses a talks page and prepends it to messageList, then refreshes the list, scroll position
     * and hint state. A JSONException stops parsing but updateTipBar still runs at the end.
     */
    protected void parseTalks(String responseStr) {
        if (messageList == null) {
            messageList = new ArrayList<Order>();
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);

            // When the server reports no more pages, pull-refresh is switched off so no further
            // older pages are requested.
            if (jsonObject.getBoolean("has_more") == false) {
                listView.setPullRefreshEnable(false);
            }

            JSONArray jsonArray = jsonObject.getJSONArray("talks");
            // Read before the new rows are added; zero is taken to mean a first load, which
            // scrolls to the bottom below.
            int oldSelectionIndex = listView.getSelectedItemPosition();
            // 解析数据
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                Order order = new Order();

                // Server fields are mapped onto the generic Order fields: content to amount,
                // question id to reference, creation time to unit, server id to createTime, and
                // sender name to type.
                order.setAmount(obj.getString("content"));
                order.setReference(obj.getString("question_id"));
                order.setUnit(obj.getString("created_at"));
                order.setCreateTime(obj.getString("server_id"));
                order.setType(obj.getString("sender_name"));
                // Every row of a page carries the page-level last_talk_id, not a per-talk value.
                order.setLastTalkId(jsonObject.getString("last_talk_id"));
                // A talk from the server has been sent already.
                order.setVersion(RewardListAdapter.STATE_SENT);
                // 自己的回复
                if (obj.getString("sender_id").equals(userInfo.getUserId())) {
                    // Row kind "1" marks a talk sent by the current user.
                    order.setName("1");
                } else {
                    // 纪录下answer对方
                    if (receiverId == null) {
                        // Only the first foreign sender seen fills receiverId; later pages keep
                        // that value.
                        receiverId = obj.getString("sender_id");
                        if (receiverId != null) {
                            UserPrefs.saveString(getActivityContext(), UserPrefs.ANSWER_ID_PREFIX
                                    + myUserId + questionId, receiverId);
                        }
                    }

                    // 对方的回复
                    order.setPrice(obj.getString("sender_id"));

                    // The other side's avatar is cached per user and question, so the last foreign
                    // talk parsed sets it.
                    CacheManager
                            .getInstance()
                            .putString("other_img" + userInfo.getUserId() + questionId,
                                    obj.getString("sender_avatar"));
                    // Row kind "2" marks a talk from the other side.
                    order.setName("2");
                }

                if (obj.getString("talk_type").equals("message")) {
                    order.setNote("message");

                } else if (obj.getString("talk_type").equals("gift")) {
                    order.setNote("gift");

                    Order lastMessageOrder = new Order();
                    String ds = obj.getString("sender_available_credits");

                    // A JSON null from getString comes back as the text "null", so the sender
                    // balance falls back to "0".
                    if (ds == null || ds.equals("null")) {
                        ds = "0";

                    }
                    // 记录自己的余额
                    if (obj.getString("sender_id").equals(userInfo.getUserId())) {
                        // Sender view: the balance line shows the payout with a minus sign and the
                        // remaining balance, followed by the "--ds--" suffix and "give_gifts".
                        lastMessageOrder.setAmount(getResources().getString(
                                R.string.user_info_my_amount)
                                + "-"
                                + AppUtils.formatDecimal(obj.getString("sender_payout"))
                                + (getResources()
                                .getString(R.string.reward_gitfs_tip_rmb))
                                + formatMoney(ds)
                                + getResources().getString(R.string.rmb)
                                + "--ds--" + "give_gifts");

                    } else if (!obj.getString("sender_id").equals(userInfo.getUserId())) {
                        // Receiver view: the line shows income with a plus sign and the receiver
                        // balance instead.
                        order.setPrice(obj.getString("sender_id"));
                        // 记录自己的余额
                        String income = obj.getString("receiver_available_credits");
                        lastMessageOrder.setAmount(getResources().getString(
                                R.string.user_info_my_amount)
                                + "+"
                                + AppUtils.formatDecimal(obj.getString("receiver_income"))
                                + (getResources()
                                .getString(R.string.reward_gitfs_tip_rmb))
                                + formatMoney(income)
                                + getResources().getString(R.string.rmb)
                                + "--ds--" + "give_gifts");

                    }
                    // Row kind "10" is the balance line for a gift. It is inserted at the front
                    // before the gift row itself, so the gift row ends up directly above it.
                    lastMessageOrder.setName("10");

                    messageList.add(0, lastMessageOrder);

                    // For gifts, the displayed text is replaced by "cofe_xdcg" plus the gift code.
                    order.setAmount("cofe_xdcg" + obj.getString("gift_code"));
                } else {
                    // 对于其他类型留空
                    order.setNote("");
                }

                // Each talk goes to index 0, so a page is stored in reverse array order ahead of
                // older content. For example, array [a, b] added to [x] gives [b, a, x].
                if (messageList.size() == 0) {
                    messageList.add(order);
                } else {
                    messageList.add(0, order);
                }
            }

            // The adapter is told the current role and fully invalidated, because rows were
            // inserted at the front.
            adapter.setMode(role);
            adapter.notifyDataSetInvalidated();

            // 如果第一次刷新,就滚动到底部,否则定位到新加载的最后一条之后
            if (oldSelectionIndex == 0) {
                listView.setSelection(messageList.size() - 1);
            } else {
                // On a later page the selection moves to the index equal to the page's talk count,
                // so the view stays near where it was; this is skipped when that index falls
                // outside the list.
                int lastIndex = jsonArray.length();

                if (lastIndex >= 0 && lastIndex < messageList.size()) {
                    listView.setSelection(lastIndex);

                }
            }

            // Any row at all counts as activity: the waiting hint disappears and release on exit
            // is turned off.
            if (messageList != null && messageList.size() > 0) {
                tempMsg.setVisibility(View.GONE);
                shouldRelease = false;
            }

            // Fewer than 10 rows means no older history worth pulling, so refresh is disabled and
            // the list jumps to the bottom.
            if (messageList.size() < 10) {
                listView.setPullRefreshEnable(false);
                if (messageList.size() > 0) {
                    scrollToBottom();
                }
            }

            // The whole list is cached under the question id after each successful parse.
            CacheManager.getInstance().putList(messageList, questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateTipBar();

    }

    /**
     * Appends a payment row for resolved, loaded questions. Duplicates are avoided by checking
     * that the last row is not already kind "7", and nothing is added until addRatingTalk has set
     * a usable score.
     */
    public void addPaymentRecord(String moneyString) {

        // 状态为resolved、已加载问题详情且最后一条不是付款消息时才添加付款信息
        if (state != null && state.equals("resolved") && messageList != null
                && messageList.size() > 0
                && !messageList.get(messageList.size() - 1).getName()
                        .equals("7")
                && isQuestionLoaded()) {

            Order payRecordOrder = new Order();
            payRecordOrder.setName("7");

            // Empty balance or refund values become "0" so the format calls below always get a
            // number.
            if (score != null && !score.equals("") && !score.equals("null")) {
                // 余额为null或为空时置0
                if (credits2 == null || credits2.equals("null")
                        || credits2.equals("")) {
                    credits2 = "0";
                }
                if (refundAmount == null || refundAmount.equals("null")
                        || refundAmount.equals("")) {
                    refundAmount = "0";
                }

                String rmb = getResources().getString(R.string.rmb);

                // Role "1" always gets a row: payment only when there is no refund, otherwise
                // payment, refund and balance.
                if (role.equals("1")) {
                    if (AppUtils.parseFloatSafe(refundAmount) <= 0) {
                        payRecordOrder.setAmount("支付-" + moneyString + rmb
                                + "      "
                                + getResources().getString(R.string.remainder)
                                + formatMoney(credits2) + rmb);
                    } else {
                        // 窄屏时余额换行显示
                        if (AppUtils.getScreenWidth(getActivityContext()) < 900) {
                            payRecordOrder.setAmount("支付-"
                                    + moneyString
                                    + rmb
                                    + "      "
                                    + getResources().getString(
                                    R.string.reward_chat_comment_back_money)
                                    + "+" + formatMoney(refundAmount) + rmb
                                    + "      " + "\n"
                                    + getResources().getString(R.string.remainder)
                                    + formatMoney(credits2) + rmb);
                        } else {
                            payRecordOrder.setAmount("支付-"
                                    + moneyString
                                    + rmb
                                    + "      "
                                    + getResources().getString(
                                    R.string.reward_chat_comment_back_money)
                                    + "+" + formatMoney(refundAmount) + rmb
                                    + "      "
                                    + getResources().getString(R.string.remainder)
                                    + formatMoney(credits2) + rmb);
                        }
                    }

                } else {
                    // 收入为0时不显示付款信息
                    if ((AppUtils.parseFloatSafe(refundAmount) <= 0)) {
                        return;
                    }
                    payRecordOrder
                            .setAmount(getResources().getString(
                                    R.string.user_inf0_pay_question_reward)
                                    + "+" + formatMoney(refundAmount) + rmb + "        "
                                    + getResources().getString(R.string.remainder)
                                    + formatMoney(credits2) + rmb);

                }
                messageList.add(payRecordOrder);
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Builds the role-"1" settings menu. The mode code tells QuestionMenuPopup which variant is
     * shown, and later checks override earlier ones. Loaded questions use 6 or 2 (replied or not),
     * then resolved forces 2, and privacy "false" switches to 7, 3, or 3 when resolved. Unloaded
     * questions use 5 when there are rows and 0 when resolved, and anonymous "true" switches to 4,
     * 1, or 1 when resolved.
     */
    public void showAskMenu() {
        String[] menu = getResources().getStringArray(
                R.array.ask_question_set);
        int mode = 0;
        if (isQuestionLoaded()) {
            menu = getResources().getStringArray(
                    R.array.ask_question_set_crites);
            // hasReplied depends on the current rows, so the end item is offered only once there
            // is conversation to end.
            if (hasReplied()) {
                mode = 6;
                menu = new String[]{"公开问答", "结束问答"};
            } else {
                mode = 2;
            }

            if (state.equals("resolved")) {
                menu = new String[]{"公开问答"};
                mode = 2;
            }
            if (privacy.equals("false")) {
                menu = getResources().getStringArray(
                        R.array.ask_question_set_crites_cancel);
                if (hasReplied()) {
                    mode = 7;
                    menu = new String[]{"隐藏问答", "结束问答"};
                } else {
                    mode = 3;
                }

                if (state.equals("resolved")) {
                    menu = new String[]{"隐藏问答"};
                    mode = 3;
                }
            }
        } else {
            if (messageList != null && messageList.size() > 0) {
                mode = 5;
                menu = new String[]{"使用匿名", "结束问答"};
            }
            if (state.equals("resolved")) {
                menu = new String[]{"使用匿名"};
                mode = 0;
            }

            if (anonymous.equals("true")) {
                menu = getResources().getStringArray(
                        R.array.ask_question_set_cancel);
                if (messageList != null && messageList.size() > 0) {
                    mode = 4;
                    menu = new String[]{"取消匿名", "结束问答"};
                } else {
                    mode = 1;
                }

                if (state.equals("resolved")) {
                    menu = new String[]{"取消匿名"};
                    mode = 1;
                }
            }
        }

        // Each call replaces popupMenu with a new popup anchored under the settings button, and
        // ChoiceClickListener handles selections.
        popupMenu = new QuestionMenuPopup(getActivityContext(), menu, mode);

        ColorDrawable cd = new ColorDrawable(getResources().getColor(
                R.color.taoming));
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(cd);
        popupMenu.setListener(new ChoiceClickListener(this));

        popupMenu.showAsDropDown(rightButtonLayout, 0, 0);

    }

    /**
     * 显示结束问答的提示窗
     */
    public void onLastMenuItemSelected() {

        // Ending requires at least one counted talk; otherwise only a toast appears. The
        // confirmation goes to the onDialogChoice hook with tip 1.
        if (!hasReplied()) {
            showToast("您还没有进行问答，不能结束！");
        } else {
            onDialogChoice(getString(R.string.reward_msg_ask_close_tip), 1);
        }
    }

    /**
     * Builds the role-"2" menu. 100 is used when the detail is not loaded. Loaded questions use
     * 101, or 102 when replies are anonymous. Rows counted by hasGiftTalkAsAsker raise this to 106
     * or 105, and a "request_close" state then gives 103 or 104 with a single item.
     */
    public void showAnswerMenu() {
        String[] menu = getResources().getStringArray(
                R.array.answer_question_set_crites);
        int mode = 100;
        if (isQuestionLoaded()) {
            mode = 101;
            if (replyAnonymous) {
                mode = 102;
                menu = getResources().getStringArray(
                        R.array.answer_question_set_crites_cancel);
                if (hasGiftTalkAsAsker()) {
                    mode = 105;
                    menu = getResources()
                            .getStringArray(
                                    R.array.answer_question_credits_start_cancel);
                    if (state.equals("request_close")) {
                        mode = 104;
                        menu = new String[]{"回复原价"};
                    }
                }
            } else {
                if (hasGiftTalkAsAsker()) {
                    mode = 106;
                    menu = getResources()
                            .getStringArray(
                                    R.array.answer_question_credits_start_crites);
                    if (state.equals("request_close")) {
                        mode = 103;
                        menu = new String[]{"本次免费"};
                    }
                }
            }
        } else {
            menu = new String[]{"申请结束"};
            mode = 100;
        }

        popupMenu = new QuestionMenuPopup(getActivityContext(), menu, mode);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(
                R.color.taoming));
        popupMenu.setBackgroundDrawable(cd);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setListener(new AskQuestionRewardCallback(this));

        popupMenu.showAsDropDown(rightButtonLayout, 0, 0);
    }

    protected void onTalkAction(String action, String talkId) {
    }

    public void toggleAnonymous() {
        // The request asks for the opposite of the current flag; replyAnonymous itself is not
        // changed here, and the result comes back through requestCallback.
        boolean toggleValue = !replyAnonymous;

        new QAnswerRequester().setPromotion(toggleValue, questionId,
                getActivityContext(), requestCallback);
    }

    public void showRatingDialog() {
        CreditsQuestionCancelDialog cancelDialog = new CreditsQuestionCancelDialog(
                getActivityContext(), R.style.dialog);

        // FinishBroadcastCallback receives the dialog result, and questionId is passed along with
        // it.
        cancelDialog.setCallback(new FinishBroadcastCallback(this), questionId);

        cancelDialog.show();
    }

    public void switchSettingOn() {
        // Flips the anonymous flag through the first submitAnswer argument; any value other than
        // "true" or "false" sends null.
        String status = null;
        if (anonymous.equals("true")) {
            status = "false";
        } else if (anonymous.equals("false")) {
            status = "true";
        }

        QAnswerRequester requester = new QAnswerRequester();
        requester.submitAnswer(status, null, null, questionId, null, this,
                requestCallback);
    }

    public void switchSettingOff() {
        // Flips the privacy flag through the second submitAnswer argument; any value other than
        // "true" or "false" sends an empty string.
        String status = "";
        if (privacy.equals("true")) {
            status = "false";
        } else if (privacy.equals("false")) {
            status = "true";
        }

        QAnswerRequester requester = new QAnswerRequester();
        requester.submitAnswer(null, status, null, questionId, null, this,
                requestCallback);
    }

    public void onSent() {
        // just for override
    }

    @Override
    public void onNoCloseReceived() {
    }

    /**
     * 发送请求，释放该问题
     */
    protected void releaseQuestion() {
        // The token here is read from UserPrefs under "name_login_private_token", not from
        // userInfo. The POST carries empty params, and its outcome goes to AnswerErrorCallback.
        NetCache netCache = new NetCache();
        String privateToken = "private_token="
                + UserPrefs.getString(getActivityContext(),
                "name_login_private_token");

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        netCache.postRequest(ApiUrls.questionDetailUrl + questionId
                + "/release?" + privateToken, params, new AnswerErrorCallback(
                this));

    }

    /**
     * Sizes the input box from its line count, clamped between 1 and 5 lines. One line gives 44dp.
     * Examples: 3 lines give 25dp times 3, which is 75dp; 7 lines are capped at 25dp times 5,
     * which is 125dp. The dp-to-pixel conversion happens before multiplying by the line count.
     */
    protected void adjustInputHeight() {
        int ninputHeight = 25, nmaxHeight = 5;

        int currentHeight = inputEdit.getLineCount();
        int lines = currentHeight;
        int height = ninputHeight;

        if (currentHeight <= 1) {
            height = 44;
            lines = 1;
        } else if (currentHeight >= nmaxHeight) {
            lines = nmaxHeight;
        }

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) inputEdit.getLayoutParams();
        param.height = AppUtils.dpToPx(getActivityContext(), height) * lines;
        inputEdit.setLayoutParams(param);
    }

    public void onPanelClosed() {
        // just for override
    }

    @Override
    protected void onBeforeBack() {
        // Leaving through back turns off release-on-exit; see finish for the remaining empty-list
        // case.
        shouldRelease = false;
    }

    @Override
    public void finish() {
        // The flag is cleared before any release decision, even when role is null.
        sActive = false;
        if (role == null) {
            super.finish();
        } else {
            // Role "2" releases the unloaded question either when release is armed or when the
            // adapter has no rows at all. Both conditions still require questionDetail to be null.
            if ((role.equals("2") && shouldRelease)
                    || (adapter != null && adapter.getCount() <= 0 && role.equals("2"))) {
                // 未加载问题详情时释放问题
                if (!isQuestionLoaded()) {
                    releaseQuestion();
                }
            }
            super.finish();
        }
    }

    protected void onDialogChoice(String choice, int tip) {
        // just for override.
    }

    @Override
    protected void onRefreshReceived(Intent intent) {
        super.onRefreshReceived(intent);
    }

    private void loadQuestionInfo() {
        // The detail result is handled by RewardDetailCallback, which is where questionDetail can
        // become non-null.
        String privateToken = "private_token=" + userInfo.getPrivateToken();
        NetCache netClient = new NetCache();
        netClient.sendRequest(ApiUrls.questionPathUrl + questionId + "?"
                + privateToken, new RewardDetailCallback(this));
    }

    @Override
    public void onRefresh() {
        // The refresh work is posted to handler rather than run inside the list's callback.
        handler.post(new RefreshRunnable(this));

    }

    @Override
    public void onLoadMore() {
        Log.e("", "");
    }

    protected void addRatingTalk(String score2, String comment,
                                 JSONObject question, boolean isReceiver) throws JSONException {
        // Stores the score and picks the balance and amount fields by role: role "1" reads rater
        // balance and refund, and other roles read receiver balance and income. addPaymentRecord
        // later formats these values.
        this.score = score2;
        if (role.equals("1")) {
            credits2 = question.getString("rater_available_credits");
        } else {
            credits2 = question.getString("receiver_available_credits");
        }
        if (role.equals("1")) {
            refundAmount = question.getString("refund");
        } else {
            refundAmount = question.getString("receiver_income");
        }

        // 在界面添加评价信息
        Order order = new Order();// 评价内容
        order.setAmount(comment);
        order.setCode(score2);
        order.setReference(questionId);
        // Row kind "6_" followed by the role, so the adapter can lay out the rating differently
        // per side; the rater id goes in the price field.
        order.setName("6_" + role);
        order.setPrice(question.getString("rater_id"));// 评价者id
        messageList.add(order);
        adapter.notifyDataSetInvalidated();
        // The follow-up question area appears only for role "1" on an unloaded question with fewer
        // than 3 replies. It is rebuilt from scratch, and 60dp of bottom padding keeps the list
        // clear of it.
        if (isQuestionLoaded() || role.equals("2")) {
            commentLayout.setVisibility(View.GONE);
        } else {
            if (replyCount < 3) {
                commentLayout.setVisibility(View.VISIBLE);
                commentLayout.removeAllViews();

                View replyMessageOneLayout = getLayoutInflater().inflate(
                        R.layout.reward_again_question, null);
                commentLayout.addView(replyMessageOneLayout);

                listView.setPadding(0, 0, 0,
                        AppUtils.dpToPx(getActivityContext(), 60.0F));
            }
        }
        // The settings button is shown for role "1" once loaded and hidden while unloaded; a
        // loaded role "2" keeps its current visibility.
        if (isQuestionLoaded()) {
            if (role.equals("1")) {
                rightButtonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            rightButtonLayout.setVisibility(View.GONE);
        }
        // 同时更新本地的question缓存
        if (isReceiver) {
            CacheManager
                    .getInstance()
                    .putString(
                            questionId,
                            getResources().getString(
                                    R.string.myreceiver_comment_score_head)
                                    + score2
                                    + getResources().getString(R.string.score));
        }

    }

    public void showCreditsDialog() {
        // The dialog is shown before its listener is set; rating results reach RateCallback.
        ScoreDialogHelper.getInstance()
                .showScoreDialog(this, questionId, credits).show();
        ScoreDialogHelper.getInstance().setListener(new RateCallback(this));
    }

    public void scrollToBottom() {
        if (messageList != null && adapter != null) {
            // With an empty list this selects index -1.
            listView.setSelection(messageList.size() - 1);
        }
    }

    public boolean isQuestionLoaded() {
        return questionDetail != null;
    }

    /**
     * All money text goes through AppUtils.formatDecimal, so balances and refunds share one
     * format.
     */
    protected String formatMoney(String price) {
        return AppUtils.formatDecimal(price);
    }

    public void onPaused() {
        // just for override.
    }

    public void addSystemMessage(String content) {
        // Row kind "12" is appended at the end. Unlike the other appends it uses
        // notifyDataSetChanged, and it also hides the waiting hint.
        Order statusOrder = new Order();
        statusOrder.setAmount(content);
        statusOrder.setName("12");
        messageList.add(statusOrder);
        adapter.notifyDataSetChanged();
        tempMsg.setVisibility(View.GONE);
    }

    // 角色为2，或角色为1且已有聊天消息时返回true
    public boolean hasReplied() {
        // Role "2" always counts as replied. For role "1", any row of kind "1", "2", "gift" or
        // "10" counts; for example, one gift balance row alone returns true. role must be
        // non-null, since equals is called on it after the loop.
        boolean hasReplied = false;
        int messageCount = 0;
        if (messageList != null && messageList.size() >= 0 && role != null
                && role.equals("1")) {
            messageCount = 0;
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).getName()
                        .equals("2")
                        || messageList.get(i).getName()
                        .equals("1")
                        || messageList.get(i).getName().equals("gift")
                        || messageList.get(i).getName()
                        .equals("10")) {
                    messageCount++;
                }
            }
        }

        if (role.equals("2")) {
            hasReplied = true;
        } else if (messageCount > 0) {
            hasReplied = true;
        }

        return hasReplied;
    }

    // 是否有版本为1的聊天消息或礼物消息
    public boolean hasGiftTalk() {
        // Counts rows of kind "1" or "2" whose version is 1, plus any row of kind "gift" or "10",
        // for any non-null role; a single such row makes the result true.
        boolean hasReplied = false;
        int messageCount = 0;

        if (messageList != null && messageList.size() >= 0 && role != null) {
            messageCount = 0;
            for (int i = 0; i < messageList.size(); i++) {
                if (((messageList.get(i).getName().equals("2") && (messageList
                        .get(i).getVersion() == 1)) || (messageList.get(i)
                        .getName().equals("1") && (messageList.get(i)
                        .getVersion() == 1)))
                        || messageList.get(i).getName().equals("gift")
                        || messageList.get(i).getName().equals("10")) {
                    messageCount++;
                }

            }
        }
        if (messageCount > 0) {
            hasReplied = true;
        }
        return hasReplied;
    }

    // 角色为2时，是否有版本为1的聊天消息或礼物消息
    public boolean hasGiftTalkAsAsker() {
        // Uses the same counting rule as hasGiftTalk but only when role is "2"; for every other
        // role, and for a null role, the result is false.
        boolean hasReplied = false;
        int messageCount = 0;

        if (messageList != null && messageList.size() >= 0 && role != null
                && role.equals("2")) {
            messageCount = 0;
            for (int i = 0; i < messageList.size(); i++) {
                if (((messageList.get(i).getName().equals("2") && (messageList
                        .get(i).getVersion() == 1)) || (messageList.get(i)
                        .getName().equals("1") && (messageList.get(i)
                        .getVersion() == 1)))
                        || messageList.get(i).getName().equals("gift")
                        || messageList.get(i).getName().equals("10")) {
                    messageCount++;
                }
            }
        }
        if (messageCount > 0) {
            hasReplied = true;
        }
        return hasReplied;
    }

}
