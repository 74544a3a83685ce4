/*
 * Fills the institution page from one response: the header from the organization object and a
 * paged question list in institutionList. In mode 1 it stamps the last-updated label, clears the
 * list and, after redrawing, posts a scroll back to the top. pageNumber and totalPages on the
 * activity are shared with the load tasks, which reset pageNumber before a reload. Success and
 * failure both end by calling d() and e() on refreshScrollView and dismissing the shared progress
 * dialog.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowInstitutionInfoCallback extends JsonResponseHandler {
	final ShowInstitutionActivity activity;
	private final int loadMode;
	ShowInstitutionInfoCallback(final ShowInstitutionActivity activity,final int loadMode){
		super();
		this.activity=activity;
		this.loadMode = loadMode;
	}
	@Override
	public void onSuccess(String response) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (response!=null&&!response.equals("")) {
			try {
				// Any non-empty body swaps the no-content layout for the scroll view before
				// parsing.
				activity.noConLayout.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.noQuestionText.setVisibility(View.GONE);
				JSONObject jsonObj = new JSONObject(response);
				// The header is refilled from organization on every page, not only the first.
				JSONObject orgObj = JsonUtils.getJSONObject(jsonObj,"organization");
				String institutionName = orgObj.getString("name");
				String institutionIntro = orgObj.getString("description");
				String avatarUrl = orgObj.getString("small_avatar_url");
				String field = orgObj.getString("skill_name");
				String zhiKeNum = orgObj.getString("agent_user_count");
				activity.institutionNameText.setText(institutionName);
				activity.imageLoader.display(activity.iconImg, avatarUrl);
				activity.zhiKeNumText.setText("智客:" + zhiKeNum);
				activity.shanchangText.setText("擅长:" + field);
				activity.introText.setText(institutionIntro);
				// total_pages gates the paging check below, so it is stored before the list is
				// touched.
				activity.totalPages = Integer.parseInt(JsonUtils.getString(jsonObj,"total_pages"));
				JSONArray questionsArray = JsonUtils.getJSONArray(jsonObj,"questions");
				if (loadMode == 1) {
					// Only a reload updates the last-updated label with the current time and
					// empties the list.
					activity.refreshScrollView.setLastUpdatedLabel(activity.getResources().getString(R.string.xlistview_header_last_time)+ activity.dateFormat.format(new Date(System.currentTimeMillis())));
					activity.institutionList.clear();
				}
				// pageNumber is the next page to fetch; e.g. pageNumber 2 with total 2 appends and
				// becomes 3, and the next response falls to the else branch.
				if (activity.pageNumber <= activity.totalPages) {
					activity.pageNumber += 1;
					for (int i = 0; i < questionsArray.length(); i++) {
						JSONObject questionJobj = questionsArray.getJSONObject(i);
						@SuppressWarnings("unchecked")
						Map<String, String> map = new HashMap();
						String dst = questionJobj.getString("description");
						String pirvate = questionJobj.getString("privacy");
						String anonymous = questionJobj.getString("anonymous");
						String asker_avatar = questionJobj.getString("asker_avatar");
						// 获取回答者信息
						String answer_name = questionJobj.getString("answerer");
						String answerer_head_icon = "";
						// A JSON null answerer reads as the text "null", which stays as the name
						// with an empty icon.
						if (!answer_name.equals("null")) {
							JSONObject jobj1 = JsonUtils.getJSONObject(questionJobj,"answerer");
							answer_name = jobj1.getString("name");
							answerer_head_icon = jobj1.getString("small_avatar_url");
						}
						// 获取提问者信息
						JSONObject asker = JsonUtils.getJSONObject(questionJobj,"asker");
						// These stay empty when there is no asker object.
						String ask_name = "";
						String askid = "";
						String ask_head = "";
						if (asker != null) {
							ask_head = asker.getString("small_avatar_url");
							askid = asker.getString("server_id");
							ask_name = asker.getString("name");
						}
						// 如果不是匿名状态，使用提问者的真实头像，否则使用asker_avatar
						String ask_img = asker_avatar;
						// Only an anonymous value of exactly "true" keeps asker_avatar. Anything
						// else uses the asker's own avatar, which is "" without an asker object.
						if (!anonymous.equals("true")) {
							ask_img = ask_head;
						}
						String question_id = questionJobj.getString("server_id");
						String talks_count = questionJobj.getString("talks_count");
						String credits = questionJobj.getString("credits");
						String score = questionJobj.getString("score");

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
						activity.institutionList.add(map);
					}
				} else {
					// The no-question text is set only once paging has run past total_pages.
					if (activity.institutionList.size() > 0) {
						activity.noQuestionText.setVisibility(View.GONE);
					} else {
						activity.noQuestionText.setVisibility(View.VISIBLE);
					}
				}
				activity.institutionAdapter.notifyDataSetChanged();
				if (loadMode == 1) {
					// Posting through the handler runs the scroll in a later message, after this
					// callback returns.
					activity.handler.post(new ShowInstitutionScrollTask(this));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Called after every success path, including an empty body or a JSONException, as in
		// onFailure.
		activity.refreshScrollView.d();
		activity.refreshScrollView.e();
		super.onSuccess(response);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		activity.refreshScrollView.d();
		activity.refreshScrollView.e();
		// A null body returns after those calls, skipping both the toast and super.onFailure.
		if (content==null) {
			return;
		}
		try {
			JSONObject jsonObject=new JSONObject(content);
			String info = JsonUtils.getString(jsonObject, "detail");
			activity.showToast(info);
		} catch (JSONException e) {
			// A body that is not JSON gets the generic network message instead of the server's
			// detail.
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, content);
	}
}
