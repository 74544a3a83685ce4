/*
 * Loads one page of questions into ZhiKeAnswerActivity as string maps, keyed for the list adapter
 * and for ZhiKeAnswerItemClickListener. Page 1 clears answerList before parsing. A page is
 * appended only while pageNumber is at most totalPages, and noAskText shows when the list ends up
 * empty. The progress dialog is dismissed on both paths, and a failure body is read as JSON for a
 * "detail" message.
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

class ZhiKeAnswerCallback extends JsonResponseHandler
{
		    final ZhiKeAnswerActivity activity;
		    private final int page;

		    ZhiKeAnswerCallback(ZhiKeAnswerActivity activity, int page) {
		        this.activity = activity;
		        this.page = page;
		    }

		    public void onSuccess(String response) {
		        ProgressDialogHelper.getInstance().dismissDialog();
		        if(response != null && !response.equals("")) {
		        	this.activity.noConLayout.setVisibility(View.GONE);
		            try {
		            	// The clear happens before the JSON is parsed, so a page-1 response that
		            	// fails to parse still leaves the list empty.
		            	if(this.page == 1)
		            	{
		            		this.activity.answerList.clear();
							if(this.activity.answerAdapter != null)
								this.activity.answerAdapter.notifyDataSetChanged();
		            	}
		            	
		                JSONObject json = new JSONObject(response);
		                this.activity.totalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
		                JsonUtils.getString(json, "questions");
		            	JSONArray questions = JsonUtils.getJSONArray(json, "questions");
		            	// Example: pageNumber 1 and totalPages 1 append the page and leave
		            	// pageNumber at 2, so a following load-more response appends nothing.
		            	if (activity.pageNumber <= activity.totalPages) {
		            		
		            		activity.pageNumber++;
			            	// There is no per-question try, so one malformed question ends the
			            	// loop while keeping the questions added before it.
			            	for(int i = 0; i < questions.length(); ++i) {
			                    JSONObject question = questions.getJSONObject(i);
			                    Map map = new HashMap();
			                    String description = question.getString
			                        ("description");
		            		    String anonymous = question.getString("anonymous");
		            			String privacy = question.getString("privacy");
			                    
			                    
			                    // getString yields the text "null" for a JSON null answerer. In
			                    // that case answerer_name keeps that text and the head icon stays
			                    // empty; otherwise both come from the answerer object.
			                    String answerername = question.getString("answerer");
			                    String answererimg = "";
			                    if(!answerername.equals("null")){
			                    	JSONObject answererobj = JsonUtils.getJSONObject(question, "answerer");
			                    	answerername = answererobj.getString("name");
			                    	answererimg = answererobj.getString("small_avatar_url");
			                    }
			                    
			                    JSONObject askerobj = JsonUtils.getJSONObject(question, "asker");
			                    String role = "";
			                    String askerName = "";
			                    // When the asker object is null, askid and name are stored as
			                    // empty strings; otherwise askid holds the asker's server_id.
			                    if(askerobj != null){
			                    	askerobj.getString("small_avatar_url");
			                    	role = askerobj.getString("server_id");
			                    	askerName = askerobj.getString("name");
			                    }
			                    String asker_avatar = question.getString("asker_avatar");
			                    String room_id = question.getString("server_id");
			                    String dialog_num = question.getString("talks_count");
			                    String credits = question.getString("credits");
			                    String score = question.getString("score");
			                    
			                    // room_id, askid, ask_img and privacy are the keys
			                    // ZhiKeAnswerItemClickListener reads back when a row is tapped.
			                    map.put("room_id", room_id);
			                    map.put("content", description);
			                    map.put("answerer_name", answerername);
			                    map.put("answerer_head_icon", answererimg);
			                    map.put("dialog_num", dialog_num);
			                    map.put("ask_img", asker_avatar);
			                    map.put("askid", role);
			                    map.put("anonymous", anonymous);
			                    map.put("name", askerName);
			                    map.put("credits",credits);
			                    map.put("score",score);
			                    map.put("privacy",privacy);
			                    this.activity.answerList.add(map);
			                }
		            	}
						if(this.activity.answerList.size() == 0){
							this.activity.noAskText.setVisibility(View.VISIBLE);
						}else{
							this.activity.noAskText.setVisibility(View.GONE);
						}
						this.activity.answerAdapter.notifyDataSetChanged();
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
		        }
		        super.onSuccess(response);
		    }

		    public void onFailure(Throwable error, String response) {
		        ProgressDialogHelper.getInstance().dismissDialog();
		        // A null body becomes "", which fails to parse and so shows the network-failure
		        // toast; the base handler always runs.
		        if(response == null)
		            response = "";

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
