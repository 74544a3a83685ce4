/*
 * Loads one page of users into FindZhiKeActivity as Article objects, using the activity's
 * pageNumber and pageCount to decide whether a page is appended or reported as the end of data.
 * The progress dialog is dismissed first on both success and failure. Page 1 replaces the list and
 * other pages append. Failure bodies are read as JSON for a "detail" message to show.
 */
package com.melrenex.das18.ui.find;

import android.view.View;
import com.melrenex.das18.R;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindZhiKeCallback extends JsonResponseHandler {
    final FindZhiKeActivity activity;
    /**
     * A value of 1 means a fresh load that clears items; any other value only appends.
     */
    private final int page;

    FindZhiKeCallback(FindZhiKeActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (response != null && !response.equals("")) {
            this.activity.noDataLayout.setVisibility(View.GONE);
            if (response == null)
                return;
            try {
                JSONObject json = new JSONObject(response);
                // pageCount is refreshed from every response, so the end-of-data check below uses
                // the server's latest total.
                this.activity.pageCount = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JSONArray users = JsonUtils.getJSONArray(json, "users");
                if (page == 1) {
                    this.activity.items.clear();
                    if (this.activity.adapter != null)
                        this.activity.adapter.notifyDataSetChanged();
                }

                // Example: pageNumber 2 and pageCount 2 append the page and move pageNumber to 3.
                // The next load then finds 3 > 2 and shows the load-all toast, or the no-data
                // toast if items is empty.
                if (this.activity.pageNumber <= this.activity.pageCount) {
                    ++this.activity.pageNumber;

                    for (int i = 0; i < users.length(); ++i) {
                        // Each user has its own try, so one malformed entry is skipped and the
                        // rest of the page is still added.
                        try {
                        JSONObject user = users.getJSONObject(i);
                        new HashMap();
                        String name = user.getString("name");
                        String skillList = user.getString("skill_list");
                        String skills = "";
                        // getString returns the text "null" for a JSON null, which skips the
                        // array. Otherwise each skill is followed by two spaces, e.g. ["a","b"]
                        // gives "a  b  ".
                        if ((skillList != null) & !skillList.equals("null") ) {
                            JSONArray skillArray = user.getJSONArray("skill_list");
                            for (int j = 0; j < skillArray.length(); ++j)
                                skills = skills + skillArray.getString(j) + "  ";
                        }
                        String serverId = user.getString("server_id");
                        String answersCount = user.getString("answers_count");
                        String headline = user.getString("headline");
                        String avatarUrl = user.getString("thumb_avatar_url");
                        String averageScore = user.getString("average_score");
                        Article article = new Article();
                        article.setCategory(name);
                        // Article fields carry user data under unrelated names: createdBy holds
                        // server_id, which FindZhiKeItemClickListener passes on as the uid.
                        article.setCreatedBy(serverId);
                        article.setUrl(JsonUtils.getString(user, "company_name"));
                        article.setUpdatedBy(avatarUrl);
                        article.setTag(skills);
                        article.setDescription(answersCount);
                        article.setKeyword(headline);
                        article.setSource(averageScore);
                        this.activity.items.add(article);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (this.activity.items.size() > 0)
                    this.activity.showToast(this.activity.getResources().getString(R.string.load_all_date));
                else
                    this.activity.showToast(this.activity.getResources().getString(R.string.no_data));
                this.activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.onSuccess(response);
    }

    public void onFailure(Throwable error, String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // With a null response no toast is shown and the base handler is not called; only the
        // dialog is dismissed.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                String detail = JsonUtils.getString(json, "detail");
                this.activity.showToast(detail);
            } catch (JSONException e) {
                this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
            super.onFailure(error, response);
        }
    }
}
