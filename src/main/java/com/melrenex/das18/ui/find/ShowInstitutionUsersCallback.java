/*
 * Fills the institution page from one response: the header from the organization object and a
 * paged user list in zhiKeList. In mode 1 it clears the list, and after redrawing it posts a
 * scroll back to the top. While pageNumber has not passed total_pages, it appends an Article per
 * user and advances the page. Past the end, it toasts either that everything is loaded or that
 * there is no data. It shares pageNumber, totalPages and the header views with
 * ShowInstitutionInfoCallback, and both end by calling d() and e() on refreshScrollView.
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

class ShowInstitutionUsersCallback extends JsonResponseHandler {
	final ShowInstitutionActivity activity;
	private final int loadMode;
	ShowInstitutionUsersCallback(final ShowInstitutionActivity activity,final int loadMode){
		super();
		this.activity=activity;
		this.loadMode=loadMode;
	}
	@Override
	public void onSuccess(String response) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (response!=null&&!response.equals("")) {
			// Any non-empty body swaps the no-content layout for the scroll view before parsing.
			activity.noConLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.noQuestionText.setVisibility(View.GONE);
			if (response == null) {
				return;
			}
			try {
				JSONObject jsonObj = new JSONObject(response);
				// The header is refreshed from organization on each page, as in
				// ShowInstitutionInfoCallback.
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

				// 总页数
				activity.totalPages = Integer.parseInt(JsonUtils.getString(jsonObj,"total_pages"));
				// total_pages is stored just above, before this check reads it.
				JSONArray articlesArray = JsonUtils.getJSONArray(jsonObj,"users");

				// 填充到一个ArrayList中
				if (loadMode == 1) {
					// Only a reload empties the list; mode 2 appends to it.
					activity.zhiKeList.clear();
				}
				// pageNumber is the next page to fetch; e.g. pageNumber 3 with total 3 appends and
				// becomes 4, and the next response shows a toast instead.
				if (activity.pageNumber <= activity.totalPages) {
					activity.pageNumber += 1;
					for (int i = 0; i < articlesArray.length(); i++) {
						JSONObject articleJobj = articlesArray.getJSONObject(i);
						@SuppressWarnings("unchecked")
						HashMap<String, String> item = new HashMap();

						// 名字
						String name = articleJobj.getString("name");
						// 擅长领域
						String skillList = articleJobj.getString("skill_list");
						String skills = "";
						// 判断skills是不是空
						boolean notNull = (skillList != null);
						boolean notNullText = !skillList.equals("null");
						// A JSON null skill_list reads as "null" and leaves skills empty;
						// otherwise entries are joined with two trailing spaces each.
						if (notNull & notNullText) {
							JSONArray skillArray = articleJobj.getJSONArray("skill_list");
							for (int j = 0; j < skillArray.length(); j++) {
								skills += skillArray.getString(j) + "  ";
							}
						}
						// 智客id
						String zhiKeId = articleJobj.getString("server_id");
						// 回复个数
						String answersCount = articleJobj.getString("answers_count");
						// 个人标签
						String headLine = articleJobj.getString("headline");
						// 头像地址
						String headIconUrl = articleJobj.getString("thumb_avatar_url");
						// 星级
						String averageScore = articleJobj.getString("average_score");
						// The Article fields are mapped as in SearchZhiKeCallback, with createdBy
						// holding the user id that ShowInstitutionItemClickListener opens.
						Article article = new Article();
						article.setCategory(name);
						article.setCreatedBy(zhiKeId);
						article.setUrl(JsonUtils.getString(articleJobj,"company_name"));  
						article.setUpdatedBy(headIconUrl);
						article.setTag(skills);
						article.setDescription(answersCount);
						article.setKeyword(headLine);
						article.setSource(averageScore);
						activity.zhiKeList.add(article);
					}
				} else {
					// Past the last page, a list that has rows reports that everything is loaded,
					// and an empty one reports no data.
					if (activity.zhiKeList.size() > 0) {
						activity.showToast(activity.getResources().getString(R.string.load_all_date));
					} else {
						activity.showToast(activity.getResources().getString(R.string.no_data));
					}

				}
				activity.zhiKeAdapter.notifyDataSetChanged();	
				if (loadMode == 1) {
					// The scroll is posted through the handler, so it runs in a later message
					// after this callback returns.
					activity.handler.post(new ShowInstitutionUsersScrollTask(this));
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
		// A null body skips the detail toast but still completes the refresh and the base handler.
		if (content==null) {
			activity.refreshScrollView.d();
			activity.refreshScrollView.e();
			super.onFailure(error, content);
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
		activity.refreshScrollView.d();
		activity.refreshScrollView.e();
		super.onFailure(error, content);
	}
}
