/*
 * Fills AskQuestionSelectActivity's items with the field list from the server and caches the raw
 * JSON under get_field_list. Each array entry becomes a map of id, name and cover_url that is
 * appended to activity.items, and then the adapter is refreshed. A parse error or a request
 * failure shows the network_faild toast.
 */
package com.melrenex.das18.ui.wqa.question;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FieldListCallback extends JsonResponseHandler {
	final AskQuestionSelectActivity activity;

	FieldListCallback(AskQuestionSelectActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		if (content != null&&!content.equals("")) {
			// The raw text is saved before parsing, so the cache holds it even when parsing fails.
			UserPrefs.saveString(activity.getActivityContext(), "get_field_list", content);
			try {
				JSONArray field_list = new JSONArray(content);
				// Rows are appended and never replaced, so a second successful reply adds the same
				// fields again.
				for (int i = 0; i < field_list.length(); i++) {
					JSONObject field = field_list
							.getJSONObject(i);
					String NbId = field.getString("id");
					String Nbname = field.getString("name");
					String NbCover_url = field.getString("cover_url");
					Map<String, String> NB = new HashMap<String, String>();
					NB.put("id", NbId);
					NB.put("name", Nbname);
					NB.put("cover_url", NbCover_url);
					activity.items.add(NB);
				}
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				// If parsing stops partway, the rows added before the error stay in items.
				activity.showToast(activity.getResources().getString(R.string.network_faild));
			}
		}
		// The adapter is refreshed even when the body is empty.
		activity.adapter.notifyDataSetChanged();
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast(activity.getResources().getString(R.string.network_faild));
		super.onFailure(error, content);
	}
}
