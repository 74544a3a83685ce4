/*
 * Handles the reply to a paged question-list request from QuestionLoader.loadPage. A successful
 * reply is turned into one map per question and appended to the loader's shared list, which is
 * cleared first on a refresh. The loader's page counter then advances by one. Results go back
 * through the LoadListener. onLoadComplete comes via CompleteRunnable, and onLoadFailed comes via
 * FailureRunnable once the page is past total_pages. onLoadFailed is also called directly on a
 * parse error, an empty body or a network failure. Both handlers close the shared progress dialog
 * before anything else.
 */
package com.melrenex.das18.ui.wqa.wise.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadCallback extends JsonResponseHandler {
    final QuestionLoader loader;
    /**
     * 1 means a reload from the first page, so the old rows are dropped before new ones are added.
     * Any other value appends.
     */
    private final int refresh;
    private final Context context;
    private final QuestionLoader.LoadListener listener;

    LoadCallback(QuestionLoader loader, int refresh, Context context, QuestionLoader.LoadListener listener) {
        this.loader = loader;
        this.refresh = refresh;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if(response != null && !response.equals("")) {
            try {
                JSONObject json = new JSONObject(response);
                // total_pages is read as a string and parsed to an int for the page comparison
                // below.
                int totalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JSONArray questions = JsonUtils.getJSONArray(json, "questions");
                // The list is cleared before the page check. A refresh whose reply reports zero
                // pages therefore leaves the list empty and ends with the no_data toast.
                if(this.refresh == 1) {
                    this.loader.items.clear();
                }

                // With total_pages 3, page 1, 2 and 3 each append their rows and advance page.
                // When page reaches 4, the else branch reports failure.
                if(this.loader.page <= totalPages) {
                    ++this.loader.page;

                    for(int i = 0; i < questions.length(); ++i) {
                        JSONObject questionJson = questions.getJSONObject(i);
                        Map question = new HashMap();
                        String description = questionJson.getString("description");
                        String questionId = questionJson.getString("server_id");
                        // A missing or JSON-null skill_name, or the literal text "null", is stored
                        // as "", which makes the adapter hide the skill icon.
                        String skillName = "";
                        if(!questionJson.isNull("skill_name")) {
                            skillName = questionJson.getString("skill_name");
                            if(skillName.equals("null")) {
                                skillName = "";
                            }
                        }

                        String anonymous = questionJson.getString("anonymous");
                        question.put("privacy", questionJson.getString("privacy"));
                        String race = questionJson.getString("race");
                        String createdAt = questionJson.getString("created_at");
                        JSONObject asker = JsonUtils.getJSONObject(questionJson, "asker");
                        String askerId = asker.getString("server_id");
                        String askerName = asker.getString("name");
                        question.put("description", description);
                        question.put("question_id", questionId);
                        question.put("skill_name", skillName);
                        question.put("anonymous", anonymous);
                        question.put("name", askerName);
                        // "T" becomes a space and the "+08:00" suffix is removed so TimeUtils can
                        // format the time as relative text.
                        question.put("created_at", TimeUtils.formatRelativeTime(createdAt.replace("T", " ").replace("+08:00", "")));
                        // server_id holds the asker's id, which CardClickListener passes on as
                        // "uid".
                        question.put("server_id", askerId);
                        question.put("race", race);
                        // optString gives "" when the asker has no small_avatar_url, so a missing
                        // avatar does not abort parsing the page.
                        question.put("other_img", asker.optString("small_avatar_url"));
                        this.loader.items.add(question);
                    }

                    // Both listener paths in this branch are posted through the activity, so the
                    // context passed in must be an Activity.
                    if(this.loader.items != null) {
                        ((Activity)this.context).runOnUiThread(new CompleteRunnable(this, this.listener));
                    }
                } else {
                    ((Activity)this.context).runOnUiThread(new FailureRunnable(this, this.listener));
                    // With rows already present the load_all_date message is shown; with none the
                    // no_data message is shown.
                    if(this.loader.items.size() > 0) {
                        Toast.makeText(this.context, this.context.getResources().getString(R.string.load_all_date), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.context, this.context.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors call onLoadFailed directly on the current thread, not through
                // runOnUiThread.
                this.listener.onLoadFailed();
            }
        } else {
            this.listener.onLoadFailed();
        }

        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // The listener hears of the failure before any message is shown.
        this.listener.onLoadFailed();

        try {
            // A null body becomes "". Parsing "" throws JSONException, so that case ends with the
            // network_faild toast.
            if(response == null) {
                response = "";
            }

            JSONObject json = new JSONObject(response);
            String detail = JsonUtils.getString(json, "detail");
            Toast.makeText(this.context, detail, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.network_faild), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // super.onFailure receives the body after null has been replaced by "".
        super.onFailure(error, response);
    }
}
