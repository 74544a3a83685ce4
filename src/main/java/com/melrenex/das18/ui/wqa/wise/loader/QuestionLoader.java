/*
 * Holds the question rows and the next page number, and keeps them in step with server pages and
 * incoming JSON messages. loadPage requests a page with LoadCallback, which appends rows and
 * advances page. removeQuestion and promoteQuestion each take a message carrying a question_id.
 * removeQuestion drops matching rows and reloads from page 1 when none remain. promoteQuestion
 * moves a matching row to the top, or fetches the question through loadQuestion and
 * AskerFetchCallback when the id is not in the list. Changes are reported through LoadListener
 * callbacks posted to the UI thread.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

import android.app.Activity;
import android.content.Context;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问数据管理者
 */

public class QuestionLoader {

    /**
     * Shared with the callbacks, which add and clear rows in place. getItems returns this same
     * list.
     */
    List<Map<String, String>> items = new ArrayList<>();
    /**
     * Next page to request. LoadCallback increments it after each accepted page, and loadPage
     * resets it to 1 for role 1.
     */
    int page = 1;

    public interface LoadListener {
        void onLoadFailed();

        void onLoadComplete();
    }

    public List<Map<String, String>> getItems() {
        return items;
    }

    /**
     * @param role 为 1 时从第一页重新加载
     */
    public void loadPage(int role, Context context, LoadListener loadListener) {
        UserInfo user = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
        if (role == 1) {
            page = 1;
        }
        String mPageNum = "page=" + page;
        // A non-blank token adds "private_token=T&" before the page part, so the query ends
        // "private_token=T&page=2". A blank token leaves just "page=2".
        String un = !(user.getPrivateToken().trim().equals("")) ? "private_token=" + user.getPrivateToken() + "&" : "";
        NetCache cache = new NetCache();
        cache.sendRequest(ApiUrls.recommendedQuestionsUrl + un + mPageNum, new LoadCallback(this, role, context, loadListener));
    }

    /**
     * 根据ID去服务器获取最新的问题
     */
    private void loadQuestion(String questionId, String privateToken, LoadListener loadListener, Context context) {
        // Here the token starts the query with "?", unlike loadPage, where it comes before the
        // page parameter.
        String token = privateToken.trim().equals("") ? "" : "?private_token=" + privateToken;
        NetCache cache = new NetCache();
        cache.sendRequest(ApiUrls.questionDetailUrl + questionId + token, new AskerFetchCallback(this, context, loadListener));
    }

    public void removeQuestion(Context context, String removeQuestion, LoadListener loadListener) {
        UserInfo user = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
        JSONObject deleteQueObj;
        try {
            deleteQueObj = new JSONObject(removeQuestion);
            String deleteQuestionId = deleteQueObj.getString("question_id");
            // A message whose user_id equals the current user's id is ignored, so that user's rows
            // stay.
            if (deleteQueObj.getString("user_id").equals(user.getUserId())) {
                return;
            }
            // i-- after a removal rechecks the row that shifted into index i, so adjacent rows
            // with the same id are all removed.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("question_id").equals(deleteQuestionId)) {
                    items.remove(i);
                    i--;
                }
            }
            // An emptied list triggers a fresh first-page load instead of a plain redraw.
            if (items.size() <= 0) {
                loadPage(1, context, loadListener);
            } else {
                ((Activity) context).runOnUiThread(new RemoveRefreshRunnable(this, loadListener));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void promoteQuestion(Context context, String response, LoadListener loadListener) {
        UserInfo user = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
        String quId = null;

        if (response == null)
            return;
        try {
            JSONObject obj = new JSONObject(response);
            quId = obj.getString("question_id");
            for (int i = 0; i < items.size(); i++) {
                if (quId.equals(items.get(i).get("question_id"))) {
                    // Only a row whose race is "true" is reset to "false" and moved to index 0. A
                    // matching row that is already "false" is left in place. Either way the search
                    // stops at the first match.
                    if (items.get(i).get("race").equals("true")) {
                        Map<String, String> ques = items.get(i);
                        ques.put("race", "false");
                        items.remove(i);
                        items.add(0, ques);
                        ((Activity) context).runOnUiThread(new PromoteRefreshRunnable(this, loadListener));
                    }
                    return;
                }
            }
            // 从服务器获取更新内容
            loadQuestion(quId, user.getPrivateToken(), loadListener, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addItem(Map<String, String> item) {
        // Adds at the top only when no equal map is present. Map equality compares entries, so a
        // different map with the same values counts as a duplicate.
        if (items != null && items.indexOf(item) < 0) {
            items.add(0, item);
        }
    }

    public void removeItem(Map<String, String> item) {
        // Removes the first equal map. A null list or an absent item leaves the list unchanged.
        if (items != null && items.indexOf(item) >= 0) {
            items.remove(item);
        }
    }

    public void removeItemAt(int position) {
        // An index at or past the end is ignored instead of throwing.
        if (items != null && items.size() > position) {
            items.remove(position);
        }
    }
}
