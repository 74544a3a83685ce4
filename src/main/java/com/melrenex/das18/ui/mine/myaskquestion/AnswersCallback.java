/*
 * Parses one page of answered questions for MyAskQusetionActivity and appends each one as a string
 * map to the activity's answers list, which AskQuestionAdapter displays. It stores total_pages on
 * the activity, advances activity.page after each accepted page and toggles the empty-state view.
 * On failure it shows the server "detail" message or a network error toast. The constructor's page
 * argument acts as a refresh flag: only 1 clears the list before parsing.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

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

class AnswersCallback extends JsonResponseHandler {
    final MyAskQusetionActivity activity;
    /**
     * This comes from loadAnswers' refreshType. RefreshTask and RetryClickListener pass 1;
     * LoadMoreTask and the first load pass 2.
     */
    private final int page;

    AnswersCallback(MyAskQusetionActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A non-empty body means the server answered, so the no-network layout is hidden.
        if(content != null && !content.equals("")) {
            activity.noContentLayout.setVisibility(View.GONE);
            try {
                // refresh
                if(page == 1) {
                    // Clearing before parsing makes a refresh replace rows instead of appending to
                    // them.
                    activity.answers.clear();
                    if(activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                }

                JSONObject json = new JSONObject(content);
                activity.totalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JsonUtils.getString(json, "questions");

                JSONArray qlist = JsonUtils.getJSONArray(json, "questions");
                // if not last page
                if(activity.page <= activity.totalPages) {
                    // For example, with total_pages 3, pages 1, 2 and 3 are appended as
                    // activity.page goes 1→2→3→4. A later reply then finds 4 > 3 and adds nothing.
                    activity.page++;
                    for(int i = 0; i < qlist.length(); i++) {
                        JSONObject object = qlist.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        String description = object.getString("description");
                        String anonymous = object.getString("anonymous");
                        String answerer = object.getString("answerer");
                        String answererIconUrl = "";
                        // When there is no answerer, getString returns the literal text "null".
                        // The nested answerer object is read only when present; otherwise
                        // answerer_name stays "null" and the icon URL stays empty.
                        if(!answerer.equals("null")) {
                            JSONObject objectAnswerName = JsonUtils.getJSONObject(object, "answerer");
                            answerer = objectAnswerName.getString("name");
                            answererIconUrl = objectAnswerName.getString("small_avatar_url");
                        }
                        String privacy = object.getString("privacy");

                        String room_id = "";
                        String iconUrl = "";
                        String name = "";
                        String askId = "";
                        JSONObject objectName = JsonUtils.getJSONObject(object, "asker");
                        // Without an asker object, askid and name stay empty strings.
                        if(objectName != null) {
                            iconUrl = objectName.getString("small_avatar_url");
                            askId = objectName.getString("server_id");
                            name = objectName.getString("name");
                        }

                        String ask_img = object.getString("asker_avatar");
                        // room_id is the question's own server_id, which ItemClickListener passes
                        // on when opening the chat room.
                        room_id = object.getString("server_id");

                        String talks_count = object.getString("talks_count");

                        //付费问题积分
                        String credits = object.getString("credits");
                        //评分
                        String score = object.getString("score");

                        // These keys are the ones AskQuestionAdapter, ItemClickListener and
                        // ProfileClickListener read back.
                        map.put("room_id", room_id);
                        map.put("content", description);
                        map.put("answerer_name", answerer);
                        map.put("answerer_head_icon", answererIconUrl);
                        map.put("dialog_num", talks_count);
                        map.put("ask_img", ask_img);
                        map.put("askid", askId);
                        map.put("anonymous", anonymous);
                        map.put("name", name);
                        map.put("credits", credits);
                        map.put("score", score);
                        map.put("privacy", privacy);
                        activity.answers.add(map);
                    }
                }

                // 没有任何问题
                if(activity.answers.size() == 0) {
                    // The check covers the whole accumulated list, so an empty later page keeps
                    // earlier rows and hides noAskView.
                    activity.noAskView.setVisibility(View.VISIBLE);
                }
                else {
                    activity.noAskView.setVisibility(View.GONE);
                }

                activity.adapter.notifyDataSetChanged();

            }
            catch (JSONException e) {
                // On a parse error the empty-state view appears only if nothing had been loaded
                // before; existing rows stay.
                if(activity.answers.size() == 0) {
                    activity.noAskView.setVisibility(View.VISIBLE);
                }
                activity.showToast(activity.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
        }

        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();

        // A null body becomes "", which makes JSONObject throw and shows network_faild.
        if(content == null){
            content = "";
        }
        try {
            JSONObject json = new JSONObject(content);
            String detail = JsonUtils.getString(json, "detail");
            activity.showToast(detail);
        }
        catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(error, content);
    }
}
