/*
 * Turns a JSON page of square questions into row maps in NewSquareFragment's squareItems and
 * refreshes listAdapter. Empty and failed responses are handled with placeholders and toasts. The
 * load type fixed at construction decides whether existing rows are cleared (1) or the page is
 * appended. squarePage, squareTotalPages, squareItems, listAdapter, noConLayout and
 * noAskQuestionText belong to the fragment and are shared state here. On failure, the
 * no-connection layout is shown only when the fragment reports that no network is available.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场问题列表的回调
 */
class SquareListCallback extends JsonResponseHandler {

    /**
     * 1 clears squareItems before adding the page; any other value appends to it.
     */
    private final int loadType;
    final NewSquareFragment fragment;

    SquareListCallback(NewSquareFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(String result) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (result != null && !result.equals("")) {
            try {
                // Both placeholders are hidden before parsing; a parse failure shows the
                // empty-state text again when the list is empty.
                fragment.noConLayout.setVisibility(View.GONE);
                fragment.noAskQuestionText.setVisibility(View.GONE);
                JSONObject json = new JSONObject(result);
                // The server's page count is refreshed on every successful response and compared
                // with squarePage below.
                fragment.squareTotalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JSONArray usersData = JsonUtils.getJSONArray(json, "questions");
                // 1 = refresh, 2 = load more
                if (loadType == 1) {
                    // Notifying at once keeps the list from drawing rows that were just removed
                    // from squareItems.
                    fragment.squareItems.clear();
                    if (fragment.listAdapter != null) {
                        fragment.listAdapter.notifyDataSetChanged();
                    }
                }
                // Rows are added only while squarePage is at most squareTotalPages, and each
                // accepted page increments squarePage. For example, squarePage 4 with a total of 3
                // skips parsing and only updates the empty text.
                if (fragment.squarePage <= fragment.squareTotalPages) {
                    fragment.squarePage++;
                    for (int i = 0; i < usersData.length(); i++) {
                        JSONObject jsonObject = usersData.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        String description = jsonObject.getString("description");
                        String anonymous = jsonObject.getString("anonymous");
                        String privacy = jsonObject.getString("privacy");
                        String small_avatar_url = jsonObject.getString("asker_avatar");
                        // answerer is first read as a string. org.json returns the text "null" for
                        // a JSON null, so that case leaves the name as "null" and the head icon
                        // empty. Any other value is re-read as an object to get the answerer's
                        // name and avatar.
                        String answerer = jsonObject.getString("answerer");
                        String answerer_head_icon;
                        if (!answerer.equals("null")) {
                            JSONObject answererObject = JsonUtils.getJSONObject(jsonObject, "answerer");
                            answerer = answererObject.getString("name");
                            answerer_head_icon = answererObject.getString("small_avatar_url");
                        } else {
                            answerer_head_icon = "";
                        }
                        // The asker object may be absent. In that case avatar, id and name stay
                        // empty strings, which the adapter then shows and compares.
                        JSONObject analyticsObject = JsonUtils.getJSONObject(jsonObject, "asker");
                        String askerAvatar = "";
                        String name = "";
                        String askid = "";
                        if (analyticsObject != null) {
                            askerAvatar = analyticsObject.getString("small_avatar_url");
                            askid = analyticsObject.getString("server_id");
                            name = analyticsObject.getString("name");
                        }
                        // 非匿名时使用提问者本人的头像
                        if (!anonymous.equals("true")) {
                            small_avatar_url = askerAvatar;
                        }
                        String roomId = jsonObject.getString("server_id");
                        String dialog_num = jsonObject.getString("talks_count");
                        String credits = jsonObject.getString("credits");
                        String score = jsonObject.getString("score");
                        // These keys match the ones SquareQuestionAdapter and
                        // OpenCardClickListener read, such as content, answerer_name, dialog_num,
                        // askid, anonymous, credits, privacy and score. Renames include
                        // description to content and talks_count to dialog_num.
                        map.put("room_id", roomId);
                        map.put("content", description);
                        map.put("answerer_name", answerer);
                        map.put("answerer_head_icon", answerer_head_icon);
                        map.put("dialog_num", dialog_num);
                        map.put("ask_img", small_avatar_url);
                        map.put("askid", askid);
                        map.put("anonymous", anonymous);
                        map.put("name", name);
                        map.put("credits", credits);
                        map.put("score", score);
                        map.put("privacy", privacy);
                        fragment.squareItems.add(map);
                    }
                } else {
                    // Past the last page nothing is added, and the empty text reflects whether any
                    // rows remain.
                    if (fragment.squareItems.size() > 0) {
                        fragment.noAskQuestionText.setVisibility(View.GONE);
                    } else {
                        fragment.noAskQuestionText.setVisibility(View.VISIBLE);
                    }
                }
                fragment.listAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // The adapter is still notified because rows may already have been cleared or
                // partly added when parsing failed. The empty text is then set from what is left.
                if (fragment.listAdapter != null) {
                    fragment.listAdapter.notifyDataSetChanged();
                }
                if (fragment.squareItems.size() > 0) {
                    fragment.noAskQuestionText.setVisibility(View.GONE);
                } else {
                    fragment.noAskQuestionText.setVisibility(View.VISIBLE);
                }
                fragment.showToast(fragment.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
        }
        super.onSuccess(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (content != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                String detail = JsonUtils.getString(jsonObject, "detail");
                fragment.showToast(detail);
            } catch (JSONException e) {
                fragment.showToast(fragment.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
        } else {
            fragment.showToast(fragment.getResources().getString(R.string.network_faild));
        }
        // The no-connection placeholder depends on the device's network state, not on the failure
        // itself, so a server error while online hides it.
        if (fragment.isNetworkAvailable(fragment.getHostActivity())) {
            fragment.noConLayout.setVisibility(View.GONE);
        } else {
            fragment.noConLayout.setVisibility(View.VISIBLE);
        }
        super.onFailure(error, content);
    }
}
