/*
 * Shows one question and its conversation: the question fills the top panel and its talks fill a
 * pull-to-load list. Startup runs in a fixed order. initViews requests the question, and
 * onQuestionLoaded stores questionJson before it requests page one of the talks. Each page then
 * goes to onTalksLoaded, which appends rows to the list the adapter shows. Pulling up waits a
 * second and then requests the next page. Once the last page arrives, pulling is disabled and the
 * rating is added as the final row. Visibility is toggled through a popup, a request and a
 * callback that updates privacy.
 */
package com.melrenex.das18.ui.square.content;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.reward.handle.QAnswerRequester;
import com.melrenex.das18.ui.reward.popup.QuestionMenuPopup;
import com.melrenex.das18.ui.square.adapter.TalkAdapter;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.PanelYZ;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareContentActivity extends BaseActivity implements XListView.XListViewListener {
    /**
     * Comes from the launch intent and is used in both request URLs; it is also sent as the
     * question id when the user re-asks or toggles visibility.
     */
    String roomId;
    protected PanelYZ topPanel;
    protected RelativeLayout backLayout;
    /**
     * Filled by onQuestionLoaded and read by ClickListener when the user re-asks; anonymous keeps
     * the server's string and is compared with "true".
     */
    String description = "";
    String anonymous = "false";
    private XListView listView;
    TalkAdapter adapter;
    /**
     * Row maps handed to the adapter. Rows are only ever appended, page by page, and the rating
     * row comes last.
     */
    private List<Map<String, String>> talks = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and advances only when a page within total_pages is
     * handled.
     */
    private int page = 1;
    private int totalPages;
    private String role = "";
    /**
     * Format of the list's last-refresh label, month-day and hour-minute.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Parsed question object. It stays null until onQuestionLoaded succeeds, and onTalksLoaded
     * appends the rating only once it is set.
     */
    private JSONObject questionJson;
    private String askerAvatar = "";
    /**
     * Set from the first talk's sender on each page, but it reaches the adapter only when the
     * adapter is created, so only page one's value is used.
     */
    private String senderAvatar = "";
    String skillId;
    String skillName;
    private String askerName = "";
    private String mentor = null;
    /**
     * Written by TouchListener: downY on press, moveY on each move, and the two are compared on
     * release.
     */
    float downY = 0.0f;
    float moveY;
    private UserInfo userInfo;
    /**
     * Visibility flag as a string, taken first from the launch intent and later from
     * ToggleCallback; showVisibilityMenu and toggleVisibility compare it with "true" and "false".
     */
    String privacy;
    LinearLayout againQuestionLayout;
    /**
     * The visibility popup, or null; ClickListener uses it to decide whether to open or dismiss.
     */
    protected QuestionMenuPopup optionPopup;
    private View.OnTouchListener touchListener = new TouchListener(this);

    private View.OnClickListener clickListener = new ClickListener(this);
    float startY = 0.0f;

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_content);
        this.checkLogin = false;
        initViews();
    }

    /**
     * Reads the launch extras, wires the header, list and listeners, and starts the question
     * request. Talks are requested later, from onQuestionLoaded.
     */
    private void initViews() {
        this.user = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
        Intent intent = getIntent();
        this.roomId = intent.getStringExtra("roomid");
        this.role = intent.getStringExtra("role");
        this.askerAvatar = intent.getStringExtra("ask_img");
        this.rightText = (TextView) findViewById(R.id.right);
        this.rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
        this.rightText.setText("设置");
        // The settings button stays hidden until onQuestionLoaded finds that the user is the
        // asker, the question has a mentor and privacy is set.
        this.rightLayout.setVisibility(View.GONE);
        this.againQuestionLayout = (LinearLayout) findViewById(R.id.square_content_again_question);
        this.againQuestionLayout.setOnClickListener(this.clickListener);
        this.topPanel = (PanelYZ) findViewById(R.id.topPanel);
        this.listView = (XListView) findViewById(R.id.listview);
        this.privacy = getIntent().getStringExtra("privacy");
        this.userInfo = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
        this.backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        setClickListener(this.backLayout);
        this.leftText = (TextView) findViewById(R.id.title);
        this.leftText.setText("问答详情");
        this.listView.setOnTouchListener(this.touchListener);
        this.listView.setXListViewListener(this);
        // Only pull-up loading of more pages is enabled; onRefresh does nothing.
        this.listView.setPullLoadEnable(true);
        this.listView.setPullRefreshEnable(false);
        loadQuestion(this.roomId);
        this.rightLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Requests one page of talks for the room, using the current page number. The response, fresh
     * or cached, reaches onTalksLoaded through TalksCallback.
     */
    void loadTalks(String roomId) {
        NetCache request = new NetCache(this, "SquareConten_Message");
        String url = String.valueOf(ApiUrls.questionTalksHistoryUrl) + roomId + "/talks/history" + "?page=" + this.page;
        // The URL also serves as the cache key, so each page is cached on its own; 600000 ms,
        // which is ten minutes, is passed to getWithCacheTimeout.
        request.getWithCacheTimeout(url, url, null, new TalksCallback(this, url, request), 600000L);
    }

    /**
     * Parses one talks page, appends its rows, creates the adapter on first use, and closes the
     * list once the last page is in.
     */
    final void onTalksLoaded(String content, String requestUrl) {
        ProgressDialogHelper.getInstance().dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JsonUtils.getString(jsonObject, "talks");
            this.totalPages = Integer.parseInt(JsonUtils.getString(jsonObject, "total_pages"));
            int currentPages = Integer.parseInt(JsonUtils.getString(jsonObject, "current_page"));

            // Rows are added only while the counter is within total_pages, and then the counter
            // moves on. For example, with total_pages 2, pages 1 and 2 are appended and page
            // becomes 3; after that, further responses add no rows.
            if (this.page <= this.totalPages) {
                this.page++;
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "talks");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject aJson = jsonArray.getJSONObject(i);
                    Map<String, String> hashMap = new HashMap();
                    String message = aJson.getString("filter_content");
                    // Sender and receiver of a talk see its unfiltered content.
                    if (this.userInfo.getServerId().equals(aJson.getString("sender_id")) || this.userInfo.getServerId().equals(aJson.getString("receiver_id"))) {
                        message = aJson.getString("content");
                    }
                    // Full-width commas and full stops become ASCII ones followed by a space, so
                    // "好，是的。" becomes "好, 是的. ".
                    String faceStr = message.replace("，", ", ");
                    hashMap.put("message", faceStr.replace("。", ". "));
                    hashMap.put("name", aJson.getString("sender_name"));
                    hashMap.put("role", this.role);
                    // Every talk row gets type "1", while the rating row uses "6_".
                    hashMap.put("type", "1");
                    hashMap.put("talk_type", aJson.getString("talk_type"));
                    hashMap.put("asker_id", aJson.getString("sender_id"));
                    hashMap.put("answerer_id", aJson.getString("receiver_id"));
                    hashMap.put("anonymous", this.anonymous);
                    if (i == 0) {
                        this.senderAvatar = aJson.getString("sender_avatar");
                    }
                    this.talks.add(hashMap);
                }
            }

            // The adapter is built once, on the first page handled; later pages only notify it.
            if (this.adapter == null) {
                this.adapter = new TalkAdapter(getActivityContext(), this.talks, this.askerAvatar, this.senderAvatar);
                this.listView.setAdapter(this.adapter);
            }
            // On the last page, and only if the question has loaded, pull-to-load is switched off
            // and the rating row is added after the talks.
            if (this.totalPages == currentPages && this.questionJson != null) {
                this.listView.setPullLoadEnable(false);
                appendRate(this.questionJson);
            }
            this.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.connection_reload_again));
        }
    }

    /**
     * Requests the question. The URL is also its cache key, and it gets the same ten-minute value
     * as the talks request.
     */
    private void loadQuestion(String roomId) {
        NetCache requestQuestion = new NetCache(this, "SquareConten_Title");
        String url = String.valueOf(ApiUrls.questionPathUrl) + roomId;
        requestQuestion.getWithCacheTimeout(url, url, null, new QuestionCallback(this, url, requestQuestion), 600000L);
    }

    /**
     * Parses the question, fills the top panel, decides which controls the current user sees, and
     * then requests the first talk page.
     */
    final void onQuestionLoaded(String content, String requestUrl) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject(new JSONObject(content), "question");
            this.description = jsonObject.getString("description");
            this.anonymous = jsonObject.getString("anonymous");
            jsonObject.getString("server_id");
            this.skillName = JsonUtils.getString(jsonObject, "skill_name");
            this.askerName = JsonUtils.getString(jsonObject.getJSONObject("asker"), "name");
            this.askerAvatar = jsonObject.getString("asker_avatar");
            this.mentor = jsonObject.getString("mentor");
            int reopen_count = jsonObject.getInt("reopen_count");
            this.skillId = JsonUtils.getString(jsonObject, "skill_id");
            // created_at becomes a plain date-time once the T separator and a +08:00 offset are
            // removed; any other offset stays in the string.
            String createdTime = TimeUtils.formatRelativeTime(jsonObject.getString("created_at").replace("T", " ").replace("+08:00", ""));
            // Other users see an anonymous question without the asker's name.
            if (this.anonymous.equals("true") && !jsonObject.getJSONObject("asker").getString("server_id").equals(this.user.getServerId())) {
                String name = this.askerName;
                // The panel gets "false" and a fixed anonymous label in place of the asker's name.
                this.topPanel.showWithQuestion(this.description, createdTime, this.skillName, this.askerAvatar, jsonObject.getJSONObject("asker").getString("server_id"), "false", "匿名用户");
            } else {
                // On the user's own question, the avatar from the stored profile replaces the
                // server's.
                if (jsonObject.getJSONObject("asker").getString("server_id").equals(this.user.getServerId())) {
                    this.askerAvatar = this.user.getAvatarUrl();
                }
                if (jsonObject.getJSONObject("asker").getString("server_id").equals(this.user.getServerId())) {
                    // The re-ask bar appears only on the user's own question when there is no
                    // mentor (null or the string "null"), fewer than 3 reopens and an existing
                    // rating; 60dp of bottom padding is added along with it.
                    if (this.mentor == null || this.mentor.equals("null")) {
                        if (jsonObject.getJSONObject("asker").getString("server_id").equals(this.user.getServerId()) && reopen_count < 3 && !jsonObject.isNull("rate")) {
                            this.againQuestionLayout.setVisibility(View.VISIBLE);
                            this.listView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivityContext(), 60.0f));
                        }
                    } else if (!(this.privacy == null || this.privacy.equals("null") || this.privacy.equals(""))) {
                        this.rightLayout.setVisibility(View.VISIBLE);
                    }
                }
                this.topPanel.showWithQuestion(this.description, createdTime, this.skillName, this.askerAvatar, jsonObject.getJSONObject("asker").getString("server_id"), "true", this.askerName);
            }
            this.questionJson = jsonObject;
            // The rating is appended here only if some talks, but fewer than 10, are already
            // listed. On the first call the list is still empty, because talks are requested just
            // below.
            if (this.talks.size() < 10 && this.questionJson != null && this.talks.size() != 0) {
                this.listView.setPullLoadEnable(false);
                appendRate(this.questionJson);
            }
            // Talks are requested only after the question is parsed, so questionJson is set by the
            // time onTalksLoaded checks for the last page.
            loadTalks(this.roomId);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.connection_reload_again));
            // If the question cannot be parsed, the screen closes after the toast.
            finish();
        }
    }

    // Adds the question's rating, if any, as the last entry of the list.
    protected void appendRate(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> item1 = new HashMap();
        // When there is no rate, nothing is added and the adapter is not notified.
        if (!jsonObject.isNull("rate")) {
            JSONObject aJson = jsonObject.getJSONObject("rate");
            String content = aJson.getString("content");
            jsonObject.getInt("reopen_count");
            item1.put("message", content);
            // type and talk_type "6_" mark this as the rating row.
            item1.put("type", "6_");
            item1.put("talk_type", "6_");
            item1.put("score", aJson.getString("score"));
            item1.put("role", this.role);
            item1.put("anonymous", this.anonymous);
            item1.put("asker_id", jsonObject.getJSONObject("asker").getString("server_id"));
            item1.put("answerer_id", jsonObject.getJSONObject("answerer").getString("server_id"));
            this.talks.add(item1);
            this.adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Builds a popup with a single item: normally "公开问答" at default index 0, but when privacy is
     * "false" it uses "隐藏问答" with default index 1.
     */
    public void showVisibilityMenu() {
        String[] items = new String[]{"公开问答"};
        int defaultItem = 0;
        if (this.privacy.equals("false")) {
            items = new String[]{"隐藏问答"};
            defaultItem = 1;
        }
        this.optionPopup = new QuestionMenuPopup(getActivityContext(), items, defaultItem);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.taoming));
        // Setting outside-touchable together with a background drawable lets a touch outside the
        // popup close it.
        this.optionPopup.setOutsideTouchable(true);
        this.optionPopup.setBackgroundDrawable(dw);
        this.optionPopup.setListener(new VisibilityMenuListener(this));
        this.optionPopup.showAsDropDown(this.rightLayout, 0, 0);
    }

    /**
     * Asks the server to flip the privacy flag: "true" is sent as "false" and "false" as "true",
     * while any other value sends an empty string. The local field changes only when
     * ToggleCallback reports back.
     */
    public void toggleVisibility() {
        String visibility = "";
        if (this.privacy.equals("true")) {
            visibility = "false";
        } else if (this.privacy.equals("false")) {
            visibility = "true";
        }
        new QAnswerRequester().submitAnswer(null, visibility, null, this.roomId, null, this, new ToggleCallback(this));
    }

    @Override
    protected void onDestroy() {
        this.role = "";
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Waits one second on the activity's handler, after which LoadMoreTask requests the next
        // page.
        this.handler.postDelayed(new LoadMoreTask(this), 1000L);
    }

    final void onLoadComplete() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        // The label is the resource prefix followed by the current time in MM-dd HH:mm form.
        this.listView.setRefreshTime(new StringBuilder(String.valueOf(getResources().getString(R.string.xlistview_header_last_time))).append(this.sdf.format(new Date(System.currentTimeMillis()))).toString());
    }
}
