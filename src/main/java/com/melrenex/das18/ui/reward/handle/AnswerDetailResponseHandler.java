/*
 * Parses a question-detail JSON response into a string map and sends it to the fetcher's callback.
 * Required question fields are read first. Display fields are then copied into the shared map
 * inside an inner try, so a failure there stops further copying but still lets the callback fire.
 * The top-level is_owner boolean chooses between onOwnAnswerLoaded and onOtherAnswerLoaded. Parse
 * failures are logged and no callback is made.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerDetailResponseHandler extends JsonResponseHandler {
    AnswerDetailResponseHandler(AnswerDetailFetcher fetcher, Map params,
                                AnswerDetailFetcher.AnswerDetailCallback callback) {
        this.fetcher = fetcher;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onText(String response) {
        // A null response skips parsing, the callbacks and the superclass onText.
        if (response != null) {
            try {
                JSONObject jsonObject;
                jsonObject = new JSONObject(response);
                JSONObject questionObject = JsonUtils.getJSONObject(
                        jsonObject, "question");
                // These getString calls throw JSONException when a key is missing. Control then
                // jumps to the outer catch, so neither callback runs.
                String content = questionObject.getString("description");
                String anonymous = questionObject.getString("anonymous");
                String roomId = questionObject.getString("server_id");
                String date = questionObject.getString("created_at");
                // A JSON null in credits becomes the empty string instead of the text "null".
                String creditsStr = questionObject.isNull("credits") ? "" : questionObject.getString("credits");

                // Any exception in this block, such as a missing answerer or asker object, stops
                // copying at that point. Keys already put stay in the map, and the callback still
                // runs with a partial map.
                try {
                    // The "T" separator becomes a space and a literal "+08:00" suffix is removed.
                    // Any other offset is left in the string.
                    date = date.replace("T", " ");
                    date = date.replace("+08:00", "");
                    params.put("created_at", date);
                    params.put("room_id", roomId);
                    params.put("content", content);
                    // This one variable is reused in turn for the answerer name, the answerer
                    // avatar, the asker avatar and the asker id.
                    String avatar_url = JsonUtils.getString(
                            JsonUtils.getJSONObject(questionObject, "answerer"), "name");
                    params.put("answerer_name", avatar_url);
                    avatar_url = JsonUtils.getString(
                            JsonUtils.getJSONObject(
                                    questionObject, "answerer"),
                            "small_avatar_url");
                    params.put("answerer_head_icon", avatar_url);
                    params.put("dialog_num",
                            questionObject.getString("talks_count"));
                    avatar_url = questionObject.getJSONObject("asker")
                            .getString("small_avatar_url");
                    params.put("ask_img", avatar_url);
                    avatar_url = questionObject.getJSONObject("asker")
                            .getString("server_id");
                    params.put("askid", avatar_url);
                    params.put("anonymous", anonymous);
                    String name = questionObject.getJSONObject("asker")
                            .getString("name");
                    params.put("name", name);
                    params.put("credits", creditsStr);

                    String score = questionObject.getString("score");
                    params.put("score", score);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (params == null) {
                    return;
                }
                // getBoolean throws if is_owner is missing or not a boolean, and then neither
                // callback runs.
                boolean is_owner = jsonObject.getBoolean("is_owner");
                if (is_owner) {
                    if (null != callback) {
                        callback.onOwnAnswerLoaded(params);
                    }
                } else {
                    if (null != callback) {
                        callback.onOtherAnswerLoaded(params);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The superclass onText runs after the callbacks, and also when parsing failed.
            super.onText(response);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    /**
     * The map comes from the fetcher; this handler writes into it and passes the same instance on.
     */
    private final Map params;
    private final AnswerDetailFetcher.AnswerDetailCallback callback;
    final AnswerDetailFetcher fetcher;
}
