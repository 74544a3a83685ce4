/*
 * Turns a page of received-comment JSON into row maps on ReceivedCommentActivity and reports
 * request failures as toasts. onSuccess dismisses the progress dialog, clears the list if asked,
 * reads total_pages and the rates array, and appends one map per rate. It appends only while the
 * activity's page does not exceed total_pages, and it increments page once per accepted reply. The
 * field page here holds the handle type from loadComments, not a page number: 1 clears the list
 * first, and any other value appends.
 */
package com.melrenex.das18.ui.mine.score;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReceivedCommentCallback extends JsonResponseHandler {

    final ReceivedCommentActivity activity;

    /**
     * Handle type: 1 means a reload, so existing rows are dropped before the new ones are added.
     */
    private final int page;

    ReceivedCommentCallback(ReceivedCommentActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null or empty body skips parsing entirely, leaving the list and page untouched.
        if (response != null && !response.equals("")) {
            activity.noContentLayout.setVisibility(View.GONE);
            try {
                if (page == 1) {
                    activity.comments.clear();
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                JSONObject json = new JSONObject(response);
                activity.totalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JSONArray jsonArray = JsonUtils.getJSONArray(json, "rates");
                // Example: with total_pages 3, the replies for pages 1, 2 and 3 are appended and
                // page ends at 4; after that every reply is ignored, page stays 4, and later
                // load-more requests keep asking for page 4.
                if (activity.page <= activity.totalPages){
                    activity.page++;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        String question_credits =  jsonObject.getString("question_credits");
                        String user_img =  jsonObject.getString("rater_avatar");
                        String anonymous =  jsonObject.getString("question_anonymous");
                        String score =  jsonObject.getString("score");
                        String privacy =  jsonObject.getString("privacy");
                        // Values are stored under keys other than their JSON names: the rate's
                        // content goes under question_description, and its question_description
                        // goes under q_content.
                        String question_description =  jsonObject.getString("content");
                        String question_id =  jsonObject.getString("question_id");
                        String q_content = jsonObject.getString("question_description");
                        String created_at = jsonObject.getString("created_at");
                        // Reduces a stamp with a T separator and a +08:00 suffix to the yyyy-MM-dd
                        // HH:mm:ss form parsed below; a stamp with another offset keeps that
                        // offset.
                        created_at = created_at.replace("T", " ");
                        created_at = created_at.replace("+08:00", "");
                        SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat toDate2 = new SimpleDateFormat(activity.getResources().getString(R.string.date_format));
                        try {
                            // If parsing fails, the stamp is kept in its stripped, unformatted
                            // form.
                            created_at = toDate2.format(fromDate.parse(created_at));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String askid =  jsonObject.getString("rater_id");

                        map.put("score", score);
                        map.put("q_content", q_content);
                        map.put("question_id", question_id);
                        map.put("question_description", question_description);
                        map.put("created_at", created_at);
                        map.put("user_img", user_img);
                        map.put("askid", askid);
                        map.put("anonymous", anonymous);
                        map.put("question_credits", question_credits);
                        // Every row also carries the image passed in through the intent, the same
                        // value for all rows.
                        map.put("ansewr_img", activity.answerImg);
                        map.put("privacy", privacy);
                        activity.comments.add(map);

                    }
                }
                // Runs even when the page was ignored, so the list redraws after every non-empty
                // reply.
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable throwable, String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // Null becomes an empty string, so the JSONObject constructor throws JSONException and the
        // generic network-failure toast is shown.
        if(response == null){
            response = "";
        }
        try {
            JSONObject json = new JSONObject(response);
            String detail = JsonUtils.getString(json, "detail");
            // The server's detail message is shown when the error body is JSON.
            activity.showToast(detail);
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(throwable, response);
    }

}
