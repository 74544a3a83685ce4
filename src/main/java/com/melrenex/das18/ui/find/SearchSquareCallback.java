/*
 * Turns a paged question-search response into list rows for SearchSquareActivity, and turns
 * failures into toasts. On success it dismisses the shared progress dialog and, in mode 1, clears
 * the current rows. It then reads total_pages and, while the activity's page counter has not
 * passed it, maps each question to a string map and advances the counter. The activity's
 * resultItems, page, totalCount and noResultText are written here, so the refresh and load-more
 * tasks rely on these updates.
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
 * 搜索结果
 */
class SearchSquareCallback extends JsonResponseHandler {
	final SearchSquareActivity activity;
	/**
	 * 1 clears existing rows before adding new ones; any other value appends.
	 */
	private final int loadMode;
	SearchSquareCallback(final SearchSquareActivity activity,final int mode){
		super();
		this.activity=activity;
		loadMode=mode;
	}
	@Override
	public void onSuccess(String response) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (response!=null&&!response.equals("")) {
			activity.noResultText.setVisibility(View.GONE);
			try {
				// Rows are dropped and the adapter redrawn before parsing, so a mode-1 response
				// that fails to parse leaves the list empty.
				if(loadMode==1){
					activity.resultItems.clear();
					if(activity.resultAdapter!=null){
						activity.resultAdapter.notifyDataSetChanged();
					}
				}
				JSONObject reader=new JSONObject(response);
				activity.totalCount=Integer.parseInt(JsonUtils.getString(reader, "total_pages"));
				JsonUtils.getString(reader, "questions");
				JSONArray jsonArray=JsonUtils.getJSONArray(reader, "questions");
				// page is the next page to request and advances only while it has not passed
				// total_pages; e.g. page 3 with total 3 appends rows and becomes 4, and a later
				// response with total 3 appends nothing.
				if(activity.page<=activity.totalCount){
					activity.page++;
				for (int i = 0; i <jsonArray.length(); i++) {
					JSONObject jobj= jsonArray.getJSONObject(i);
					@SuppressWarnings("unchecked")
					Map<String, String> map=new HashMap();
					String dst=jobj.getString("description");
					String anonymous=jobj.getString("anonymous");
					String pirvate=jobj.getString("privacy");

					String answer_name=jobj.getString("answerer");
					String answerer_head_icon="";
					// org.json returns the text "null" for a JSON null, so an unanswered question
					// keeps answerer_name "null" and an empty icon URL.
					if (!answer_name.equals("null")) {
						JSONObject jobj1= JsonUtils.getJSONObject(jobj, "answerer");
						answer_name=jobj1.getString("name");
						answerer_head_icon=jobj1.getString("small_avatar_url");
					}
					JSONObject asker= JsonUtils.getJSONObject(jobj, "asker");
					String ask_name="";
					String askid="";
					// Without an asker object, askid and name stay empty strings.
					if (asker!=null) {
						asker.getString("small_avatar_url");
						askid=asker.getString("server_id");
						ask_name=asker.getString("name");
					}
					// The row image is the question's asker_avatar whatever anonymous says, unlike
					// ShowInstitutionInfoCallback.
					String ask_img=jobj.getString("asker_avatar");
					String question_id=jobj.getString("server_id");
					String talks_count=jobj.getString("talks_count");
					
					String credits =jobj.getString("credits");
					String score =jobj.getString("score");
					
					// These keys match the rows ShowInstitutionInfoCallback builds, so both
					// screens produce the same row shape.
					map.put("room_id", question_id);
					map.put("content", dst);
					map.put("answerer_name", answer_name);
					map.put("answerer_head_icon", answerer_head_icon);
					map.put("dialog_num", talks_count);
					
					map.put("ask_img", ask_img);
					map.put("askid", askid);
					map.put("anonymous", anonymous);
					map.put("name", ask_name);
					
					map.put("credits", credits);
					map.put("score", score);
					map.put("privacy", pirvate);
					
					activity.resultItems.add(map);
				}
				}
				// The empty-result text appears when mode 1 cleared the list and no rows were
				// added.
				if(activity.resultItems.size()==0){
					activity.noResultText.setVisibility(View.VISIBLE);
				}else{
					activity.noResultText.setVisibility(View.GONE);
				}
				activity.resultAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(response);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes "", which fails to parse below and so shows the generic network
		// toast; the base handler then gets "".
		String text=content;
		if(text==null){
			text="";
		}
		try {
			JSONObject jsonObject=new JSONObject(text);
			String info = JsonUtils.getString(jsonObject, "detail");
			activity.showToast(info);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, text);
	}
}
