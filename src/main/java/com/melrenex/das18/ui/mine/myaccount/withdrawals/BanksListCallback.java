/*
 * Handles the bank-list response for BanksListActivity. On success it rebuilds the activity's
 * banks list from the "banks" JSON array and refreshes its adapter. On failure it shows the
 * server's "detail" message, or the network_faild text when the body is not JSON. Both paths
 * dismiss the shared progress dialog first and call the superclass handler last.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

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

class BanksListCallback extends JsonResponseHandler {
    final BanksListActivity activity;

    BanksListCallback(BanksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null or empty body leaves the list and the empty text as they were.
        if(content != null && !content.equals("")) {
            activity.emptyText.setVisibility(View.GONE);
            // The list is cleared and the adapter notified before parsing, so a parse error leaves
            // an empty list on screen instead of stale rows.
            activity.banks.clear();
            if(activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }

            try {
                JSONObject json = new JSONObject(content);
                JSONArray banksArray = JsonUtils.getJSONArray(json, "banks");

                for(int i = 0; i < banksArray.length(); i++) {
                    JSONObject object = banksArray.getJSONObject(i);
                    Map<String,String> map = new HashMap<String, String>();
                    String name = object.getString("name");
                    String id = object.getString("id");
                    map.put("bank_name", name);
                    map.put("bank_id", id);
                    // Each row map holds bank_name and bank_id from the JSON, plus an empty
                    // bank_img.
                    map.put("bank_img", "");
                    activity.banks.add(map);
                }

                // The empty text appears only when the array had no entries, for example {"banks":
                // []}.
                if(activity.banks.size() == 0) {
                    activity.emptyText.setVisibility(View.VISIBLE);
                }

                activity.adapter.notifyDataSetChanged();
            }
            catch(JSONException ex) {
                ex.printStackTrace();
            }
        }

        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();

        if(content == null) {
            content = "";
        }
        // A null body becomes "", which JSONObject rejects, so it ends in the network_faild toast.
        try {
            JSONObject json = new JSONObject(content);
            String detail = JsonUtils.getString(json, "detail");
            activity.showToast(detail);
        }
        catch(JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(error, content);
    }
}
