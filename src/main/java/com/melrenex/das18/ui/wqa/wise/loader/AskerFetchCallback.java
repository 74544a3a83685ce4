/*
 * Parses the reply to QuestionLoader.loadQuestion's single-question request and inserts the
 * question as a row at the top of the loader's list. The row carries the same keys LoadCallback
 * writes except privacy and other_img. Its race is forced to "false", so the adapter enables the
 * answer button for it. After the insert it posts AskerCompleteRunnable so the listener runs on
 * the UI thread. A reply that throws JSONException is only logged, and the listener is not called.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

import android.app.Activity;
import android.content.Context;

import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
获取最新问题的回调
 */
class AskerFetchCallback extends JsonResponseHandler {
    final QuestionLoader loader;
    private final Context context;
    private final QuestionLoader.LoadListener listener;

    AskerFetchCallback(QuestionLoader loader, Context context, QuestionLoader.LoadListener listener) {
        this.loader = loader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // A null or empty body is skipped, but super.onSuccess still runs at the end.
        if (response != null && !response.equals("")) {
            if (response == null) {
                return;
            }

            try {
                JSONObject json = new JSONObject(response);
                JSONObject question = JsonUtils.getJSONObject(json, "question");
                String description = question.getString("description");
                String anonymous = question.getString("anonymous");
                String questionId = question.getString("server_id");
                // A JSON null skill_name becomes "", which hides the skill icon as in LoadCallback.
                String skillName = question.isNull("skill_name") ? "" : question.getString("skill_name");
                String createdAt = question.getString("created_at");
                // Creates a list if the loader holds none, so the insert below has a list to add
                // to.
                if (this.loader.items == null) {
                    this.loader.items = new ArrayList();
                }

                Map item = new HashMap();
                item.put("description", description);
                item.put("question_id", questionId);
                item.put("skill_name", skillName);
                item.put("anonymous", anonymous);
                // "T" becomes a space and the "+08:00" suffix is dropped before relative
                // formatting, so yyyy-MM-ddTHH:mm:ss+08:00 turns into yyyy-MM-dd HH:mm:ss.
                item.put("created_at", TimeUtils.formatRelativeTime(createdAt.replace("T", " ").replace("+08:00", "")));
                // server_id holds the asker's id, which CardClickListener passes on as "uid". The
                // question's own id is stored under question_id.
                item.put("server_id", question.getJSONObject("asker").getString("server_id"));
                item.put("name", question.getJSONObject("asker").getString("name"));
                item.put("race", "false");
                // Index 0 puts the fetched question first, ahead of the paged rows.
                this.loader.items.add(0, item);
                ((Activity) this.context).runOnUiThread(new AskerCompleteRunnable(this, this.listener));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
    }
}
