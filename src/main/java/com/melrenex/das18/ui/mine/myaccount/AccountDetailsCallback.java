/*
 * Handles the server reply for one page of account transaction records for AccountDetailsActivity.
 * Each transaction becomes a string map that is appended to the activity's records list, and the
 * adapter is then refreshed. It works on the activity's fields directly: records, page, pageCount,
 * the adapter and the empty and no-connection views. A reply for page 1 clears the list first, so
 * a reload replaces the rows while later pages append. On failure it dismisses the progress dialog
 * and shows the server's detail text, or a generic network message when the body is not JSON.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountDetailsCallback extends JsonResponseHandler {
    final AccountDetailsActivity activity;
    /**
     * The page number this request asked for; only page 1 clears the existing rows before new ones
     * are added.
     */
    private final int page;

    AccountDetailsCallback(AccountDetailsActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if ((content != null) && !content.equals("")) {
			activity.noConLayout.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.GONE);
			try {
				JSONObject json = new JSONObject(content);
				// pageCount is stored before any rows are processed, so the next-page check below
				// compares against the total from this reply.
				activity.pageCount = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
				JSONArray details = JsonUtils.getJSONArray(json, "transactions");
				if (page == 1) {
					activity.records.clear();
					if (activity.adapter != null)
						activity.adapter.notifyDataSetChanged();
				}
				// activity.page is the next page to fetch. Rows are appended only while it does
				// not exceed pageCount, and each accepted reply moves it forward by one. Example:
				// after a reload, page is 1 and total_pages is 3, so rows are added and page
				// becomes 2; once page reaches 4, further replies add nothing.
				if (activity.page <= activity.pageCount) {
					activity.page++;
					for (int i = 0; i < details.length(); i++) {
						JSONObject item = details.getJSONObject(i);
						Map<String, String> maps = new HashMap<String, String>();
						String reason = item.getString("reason");
						// Known reason codes map to localized labels; any other code is kept and
						// shown as the raw string.
						reason = reason.equals("receive.gift") ? activity.getResources().getString(
								R.string.user_info_account_receive_gift) : reason.equals("buy.question") ? activity
								.getResources().getString(R.string.user_info_account_buy_question) : reason
								.equals("deposit.account") ? activity.getResources().getString(
								R.string.user_info_account_buy_recharge) : reason.equals("withdraw.account") ? activity
								.getResources().getString(R.string.user_info_account_buy_money) : reason
								.equals("sell.question") ? activity.getResources().getString(
								R.string.user_info_account_buy_sel_question) : reason.equals("give.gift") ? activity
								.getResources().getString(R.string.user_info_account_buy_give_gift) : reason
								.equals("buy.lunch") ? activity.getResources().getString(
								R.string.user_info_account_buy_lunch) : reason.equals("sell.lunch") ? activity
								.getResources().getString(R.string.user_info_account_sell_lunch) : reason;
						String credits = item.getString("available_credits");
						String outgoing = item.getString("outgoing");
						// The T separator and the +08:00 offset are stripped so the text fits the
						// yyyy-MM-dd HH:mm:ss pattern. If parsing still fails, the stripped string
						// is stored unchanged.
						String createDate = item.getString("created_at").replace("T", " ").replace("+08:00", "");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat showDate = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date date = sdf.parse(createDate);
							createDate = sdf.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// remaining_credits in the row map comes from available_credits, and
						// credits comes from the credits field.
						String numCounts = item.getString("credits");
						maps.put("reason", reason);
						maps.put("outgoing", outgoing);
						maps.put("created_at", createDate);
						maps.put("remaining_credits", credits);
						maps.put("credits", numCounts);
						activity.records.add(maps);
					}
				}
				// The empty text appears only when the whole list has no rows, not when just this
				// page returned none.
				if (activity.records.size() == 0)
					activity.emptyText.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		try {
			// Null content becomes an empty string, which JSONObject cannot parse, so that case
			// shows the generic network message.
			JSONObject json = new JSONObject(content == null ? "" : content);
			String detail = JsonUtils.getString(json, "detail");
			activity.showToast(detail);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, content);
	}
}
