/*
 * Fills SerchSkildActivity's fields with the server's field list and caches the raw JSON under
 * get_field_list, the same key FieldListCallback uses. An "all" entry with id 0 and an empty cover
 * goes first, then each array entry's id, name and cover_url follow as maps, and the adapter is
 * refreshed. Failures are only passed on to the base handler.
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

class SkillListCallback extends JsonResponseHandler {
	
	final SerchSkildActivity activity;

	SkillListCallback(SerchSkildActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		if (content != null&&!content.equals("")) {
			// The raw text is cached before parsing, so a body that fails to parse is still
			// stored.
			UserPrefs.saveString(activity,"get_field_list", content );
			try {
				//增加全部领域
				Map<String, String> NB = new HashMap<String, String>();
				NB.put("id", "0");
				NB.put("name", activity.getResources().getString(R.string.all));
				NB.put("cover_url", "");
				// The "all" entry is added before the JSON is parsed, so it sits at index 0 and
				// stays even if parsing fails.
				activity.fields.add(NB);
				JSONArray field_list = new JSONArray(content);
				for (int i = 0; i < field_list.length(); i++) {
					JSONObject field = field_list
							.getJSONObject(i);
					String NbId = field.getString("id");
					String Nbname = field.getString("name");
					String NbCover_url = field.getString("cover_url");
					Map<String, String> NB2 = new HashMap<String, String>();
					NB2.put("id", NbId);
					NB2.put("name", Nbname);
					NB2.put("cover_url", NbCover_url);
					activity.fields.add(NB2);
				}
				activity.fieldAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// No toast is shown here; rows parsed before the error stay in fields.
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
