/*
 * Parses a paged user-search response into Article rows for SearchZhiKeActivity and shows server
 * errors as toasts. On success it stores total_pages and clears zhiKeList in mode 1. While
 * pageNumber has not passed total_pages, it converts each user into an Article, appends it and
 * advances pageNumber. It then toggles the no-result text and redraws the adapter. The refresh and
 * load-more tasks and SearchZhiKeItemClickListener all work on the zhiKeList and pageNumber
 * written here.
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

class SearchZhiKeCallback extends JsonResponseHandler {
	final SearchZhiKeActivity activity;
	private final int loadMode;
	SearchZhiKeCallback(final SearchZhiKeActivity activity,final int loadMode){
		super();
		this.activity=activity;
		this.loadMode=loadMode;
	}
	@Override
	public void onSuccess(String response) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (response!=null&&!response.equals("")) {
			activity.noResultText.setVisibility(View.GONE);
			if (response == null) {
				return;
			}
			try {
				JSONObject rootJobj = new JSONObject(response);
				// Stored before paging so the pageNumber check below compares against this
				// response's total.
				activity.totalPages = Integer.parseInt(JsonUtils.getString(rootJobj,"total_pages"));
				JSONArray usersArray = JsonUtils.getJSONArray(rootJobj,"users");
				// Mode 1 is a reload: old users are dropped and the adapter redrawn before new
				// rows are added.
				if (loadMode == 1) {
					activity.zhiKeList.clear();
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				}
				// 填充到一个ArrayList中
				if (activity.pageNumber <= activity.totalPages) {
					// pageNumber is the next page to fetch; e.g. pageNumber 2 with total 2 appends
					// rows and becomes 3, and a later response with total 2 adds nothing.
					activity.pageNumber += 1;
					for (int i = 0; i < usersArray.length(); i++) {
						JSONObject userObject = usersArray.getJSONObject(i);
						@SuppressWarnings("unchecked")
						HashMap<String, String> item = new HashMap();
						// 名字
						String name = userObject.getString("name");
						// 擅长领域
						String skillList = userObject.getString("skill_list");
						String skills = "";
						// 判断skills是不是空
						boolean notNull = (skillList != null);
						boolean notNullText = !skillList.equals("null");
						// skill_list is read as text first, and a JSON null gives "null" and
						// leaves skills empty. Otherwise each entry is followed by two spaces, so
						// ["tax","law"] gives "tax  law  ".
						if (notNull & notNullText) {
							JSONArray skillArray = userObject.getJSONArray("skill_list");
							for (int j = 0; j < skillArray.length(); j++) {
								skills += skillArray.getString(j) + "  ";
							}
						}
						// 智客id
						String zhiKeId = userObject.getString("server_id"); 
						// 回复个数
						String answersCount = userObject.getString("answers_count");
						// 个人标签
						String headLine = userObject.getString("headline");
						// 头像地址
						String headIconUrl = userObject.getString("thumb_avatar_url"); 
						//星级
						String averageScore = userObject.getString("average_score");
						// Article serves as a holder: category is the name, createdBy the user id
						// read by SearchZhiKeItemClickListener, url the company name, updatedBy
						// the avatar URL, tag the skills, description the answer count, keyword
						// the headline and source the average score.
						Article article = new Article();
						article.setCategory(name);
						article.setCreatedBy(zhiKeId);
						article.setUrl(JsonUtils.getString(userObject,"company_name"));  
						article.setUpdatedBy(headIconUrl);
						article.setTag(skills);
						article.setDescription(answersCount);
						article.setKeyword(headLine);
						article.setSource(averageScore);
						activity.zhiKeList.add(article);
					}
				}
				if(activity.zhiKeList.size()==0){
					activity.noResultText.setVisibility(View.VISIBLE);
				}else{
					activity.noResultText.setVisibility(View.GONE);
				}
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		super.onSuccess(response);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body returns here, skipping both the toast and super.onFailure.
		if (content==null) {
			return;
		}
		try {
			JSONObject jsonObject=new JSONObject(content);
			String info = JsonUtils.getString(jsonObject, "detail");
			activity.showToast(info);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, content);
	}
}
