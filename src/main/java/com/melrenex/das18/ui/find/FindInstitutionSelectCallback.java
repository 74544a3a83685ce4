/*
 * Builds the institution picker list from a JSON object whose "organizations" array holds an id
 * and name per entry. Two placeholder rows come first, id "-1" and id "0", followed by one map per
 * organization, and every row gets an empty cover_url. Parse errors and network failures both end
 * in the network-failure toast before the base handler runs.
 */
package com.melrenex.das18.ui.find;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindInstitutionSelectCallback extends JsonResponseHandler {
    final FindInstitutionSelectActivity activity;

    FindInstitutionSelectCallback(FindInstitutionSelectActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String response) {
        if(response != null && !response.equals("")) {
            // The placeholders occupy indices 0 and 1, so when institutionList starts empty the
            // first organization lands at index 2.
            Map mapSelectNo = new HashMap();
            mapSelectNo.put("id", "-1");
            mapSelectNo.put("name", "不选择");
            mapSelectNo.put("cover_url", "");
            activity.institutionList.add(mapSelectNo);
            Map mapSelectAll = new HashMap();
            mapSelectAll.put("id", "0");
            mapSelectAll.put("name", "全部");
            mapSelectAll.put("cover_url", "");
            activity.institutionList.add(mapSelectAll);

            try {
                JSONObject json = new JSONObject(response);
                JSONArray organizations = JsonUtils.getJSONArray(json, "organizations");

                for(int i = 0; i < organizations.length(); ++i) {
                    JSONObject organization = organizations.getJSONObject(i);
                    String id = organization.getString("id");
                    String name = organization.getString("name"); // ins_name
                    organization.optString("small_avatar_url");
                    Map map = new HashMap();
                    map.put("id", id);
                    map.put("name", name);
                    map.put("cover_url", "");
                    activity.institutionList.add(map);
                }

                this.activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // Rows appended before the failing element are kept, unlike the rollback in
                // FindFieldSelectCallback, and the adapter is refreshed so they still show.
                e.printStackTrace();
                this.activity.adapter.notifyDataSetChanged();
                this.activity.showToast(this.activity.getResources().
                        getString(R.string.network_faild));
            }
        }

        super.onSuccess(response);
    }

    public void onFailure(Throwable error, String response) {
        this.activity.showToast(this.activity.getResources().
                getString(R.string.network_faild));
        super.onFailure(error, response);
    }
}
