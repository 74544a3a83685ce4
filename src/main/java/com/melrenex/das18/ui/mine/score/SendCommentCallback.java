/*
 * Turns a page of sent-comment JSON into row maps on SendCommentActivity and shows failures as
 * toasts. onSuccess dismisses the progress dialog, clears the list when the handle type is 1, and
 * stores total_pages. It appends one map per rate only while the activity's page is at most
 * total_pages, then increments page. Its rows carry the same fields as the received list except
 * the anonymous flag and the answer image.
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

class SendCommentCallback extends JsonResponseHandler {

    final SendCommentActivity activity;

    /**
     * Despite its name, this holds the handle type from loadComments; only 1 clears the list.
     */
    private final int page;

    SendCommentCallback(SendCommentActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null or empty body leaves the list, page and the retry panel as they were.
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
                // Example: total_pages 2 accepts the replies for pages 1 and 2 and leaves page at
                // 3; later replies are dropped and page stays 3.
                if (activity.page <= activity.totalPages){
                    activity.page++;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        String question_credits =  jsonObject.getString("question_credits");
                        String user_img =  jsonObject.getString("rater_avatar");
                        String score =  jsonObject.getString("score");
                        String privacy =  jsonObject.getString("privacy");
                        // As in the received list, content is stored under question_description,
                        // and question_description is stored under q_content.
                        String question_description =  jsonObject.getString("content");
                        String question_id =  jsonObject.getString("question_id");
                        String q_content = jsonObject.getString("question_description");
                        String created_at = jsonObject.getString("created_at");
                        created_at = created_at.replace("T", " ");
                        // Strips the T separator and the +08:00 suffix so the string fits the
                        // yyyy-MM-dd HH:mm:ss pattern; on a parse failure, the stripped text is
                        // kept.
                        created_at = created_at.replace("+08:00", "");
                        SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat toDate2 = new SimpleDateFormat(activity.getResources().getString(R.string.date_format));
                        try {
                            created_at = toDate2.format(fromDate.parse(created_at));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // rater_id and rater_avatar are stored as askid and user_img.
                        String askid =  jsonObject.getString("rater_id");
                        map.put("score", score);
                        map.put("q_content", q_content);
                        map.put("question_id", question_id);
                        map.put("question_description", question_description);
                        map.put("created_at", created_at);
                        map.put("user_img", user_img);
                        map.put("askid", askid);
                        map.put("question_credits", question_credits);
                        map.put("privacy", privacy);
                        activity.comments.add(map);

                    }
                }
                // Notified after every non-empty reply, including pages that were ignored.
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
        // An empty string makes the JSONObject constructor throw, which selects the generic
        // network-failure toast.
        if(response == null){
            response = "";
        }
        try {
            JSONObject json = new JSONObject(response);
            String detail = JsonUtils.getString(json, "detail");
            activity.showToast(detail);
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(throwable, response);
    }


}
