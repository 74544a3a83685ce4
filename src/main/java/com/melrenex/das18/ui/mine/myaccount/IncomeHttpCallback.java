/*
 * Parses one JSON page of transactions into row maps for Account_Income_Activity. onSuccess stores
 * total_pages as the activity's pageCount, clears records when pageMode is 1, and adds this batch
 * only while page is within pageCount, bumping page before the rows are read. onFailure shows the
 * server's detail text or a generic network message, and both paths dismiss the shared progress
 * dialog first.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IncomeHttpCallback extends JsonResponseHandler {
    final Account_Income_Activity activity;
    /**
     * A value of 1 means replace: the list is emptied before this page goes in. Other values, such
     * as 2, append.
     */
    private final int pageMode;

    IncomeHttpCallback(Account_Income_Activity activity, int i) {
        this.activity = activity;
        this.pageMode = i;
    }

    @Override
    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // When the body is null or empty, nothing is parsed and the no-connection and empty views
        // stay as they were.
        if (response != null && !response.equals("")) {
            this.activity.noConLayout.setVisibility(View.GONE);
            this.activity.emptyText.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                this.activity.pageCount = Integer.parseInt(JsonUtils.getString(jsonObject, "total_pages"));
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "transactions");
                if (this.pageMode == 1) {
                    this.activity.records.clear();
                    if (this.activity.adapter != null) {
                        this.activity.adapter.notifyDataSetChanged();
                    }
                }
                // Example: with pageCount 2 and page 2 the rows are added and page becomes 3; at
                // page 3 a later response adds nothing. The counter advances even when the array
                // is empty.
                if (this.activity.page <= this.activity.pageCount) {
                    Account_Income_Activity account_Income_Activity = this.activity;
                    account_Income_Activity.page = account_Income_Activity.page + 1;
                    int i = 0;
                    while (true) {
                        int i2 = i;
                        if (i2 >= jsonArray.length()) {
                            break;
                        }
                        JSONObject record = jsonArray.getJSONObject(i2);
                        Map<String, String> aRecord = new HashMap();
                        // A missing key makes getString throw JSONException, which stops the loop;
                        // earlier rows remain, and the empty check and final notify are skipped.
                        String reason = record.getString("reason");
                        String remaining_credits = record.getString("available_credits");
                        String outgoing = record.getString("outgoing");
                        // The T between date and time becomes a space and the +08:00 suffix is
                        // removed, so the pattern below can parse it.
                        String created_at = record.getString("created_at").replace("T", " ").replace("+08:00", "");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // Round-tripping through the formatter yields the fixed layout; if
                            // parsing fails, the stripped text is used as is.
                            created_at = sdf.format(sdf.parse(created_at));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String credits = record.getString("credits");
                        aRecord.put("reason", reason);
                        aRecord.put("outgoing", outgoing);
                        aRecord.put("created_at", created_at);
                        aRecord.put("remaining_credits", remaining_credits);
                        aRecord.put("credits", credits);
                        this.activity.records.add(aRecord);
                        i = i2 + 1;
                    }
                }
                // Shown when a replace brought no rows or the list is still empty after appending.
                if (this.activity.records.size() == 0) {
                    this.activity.emptyText.setVisibility(View.VISIBLE);
                }
                this.activity.adapter.notifyDataSetChanged();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        try {
            // Null content is turned into an empty string, which the JSONObject constructor
            // rejects, so the catch shows the generic network message.
            this.activity.showToast(JsonUtils.getString(new JSONObject(content == null ? "" : content), "detail"));
        } catch (JSONException e) {
            this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(error, content);
    }
}
