/*
 * Binds a list of account-history rows, each a map of strings, to list item views for a ListView.
 * getView inflates a row or reuses a recycled one, keeping its child views in an
 * AccountDetailsViewHolder stored as the view's tag. It then fills in the time, a signed amount,
 * the remaining balance and a readable reason from the row's map keys. The list given to the
 * constructor or to setItems is held by reference, so callers that change it must then call
 * notifyDataSetChanged.
 */
package com.melrenex.das18.ui.mine.myaccount.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountDetailsAdapter extends BaseAdapter {
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Activity activity = null;

	public AccountDetailsAdapter(Activity _activity, List<Map<String, String>> _items) {
		this.activity = _activity;
		this.items = _items;
	}
	public void setItems(List<Map<String, String>> _items)
	{
		this.items = _items;
	}
 
	public int getCount() {
		return items.size();
	}
 
	public Object getItem(int position) {
		return items.get(position);
	}
 
	public long getItemId(int position) {
		// The position is also used as the id, so ids shift whenever rows are added or removed
		// ahead of a given row.
		return position;
	}
 
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountDetailsViewHolder holder;
		// A new row is inflated only when no recycled view is passed in. A recycled row keeps its
		// old holder and old values, so every field below is set again on each call, including the
		// top line's visibility.
		if (convertView == null) {
			holder = new AccountDetailsViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.new_account_details_item, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.c_time_txt);
			holder.amountText = (TextView) convertView.findViewById(R.id.account_txt);
			holder.balanceText = (TextView) convertView.findViewById(R.id.balance_txt);
			holder.reasonText = (TextView) convertView.findViewById(R.id.account_source_txt);
			holder.lineView = (LinearLayout) convertView.findViewById(R.id.line_view);
			convertView.setTag(holder);
		} else {
			holder = (AccountDetailsViewHolder) convertView.getTag();
		}
		//如果为第一个item，需要将上边界线显示出来
		if(position==0)
		{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lineView.setVisibility(View.GONE);
		}
		//显示时间
		holder.timeText.setText(items.get(position).get("created_at"));
		String outgoing = items.get(position).get("outgoing");
		String credits = items.get(position).get("credits");
		String amount = "";
		// A row whose "outgoing" value is exactly "true" gets a minus sign and one colour; any
		// other value, including "false", gets a plus sign and the other colour. For example,
		// credits "12.5" with outgoing "true" shows "-" followed by the formatDecimal result for
		// "12.5".
		if(outgoing.equals("true"))
		{
			amount = "-" +AppUtils.formatDecimal(credits);
			holder.amountText.setTextColor(0xFFFF5A3C);//红色
		}
		else
		{
			amount ="+" +AppUtils.formatDecimal(credits);
			holder.amountText.setTextColor(0xFF32BE5A);//绿色
		}
		holder.amountText.setText(amount);
		holder.balanceText.setText(activity.getResources().getString(R.string.remainder)+":"+AppUtils.formatDecimal(items.get(position).get("remaining_credits")));
		//显示账目来源
		holder.reasonText.setText(reasonText(items.get(position).get("reason")));
		return convertView;
	}

	/** The shown text of a reason code such as "buy.lunch"; other text is shown as it is. */
	private String reasonText(String reason) {
		// codes and texts are parallel arrays: the code at index i maps to the string resource at
		// the same index, so a new reason must be added to both at the same place.
		String[] codes = { "receive.gift", "buy.question", "deposit.account", "withdraw.account",
				"sell.question", "give.gift", "buy.lunch", "sell.lunch" };
		int[] texts = { R.string.user_info_account_receive_gift, R.string.user_info_account_buy_question,
				R.string.user_info_account_buy_recharge, R.string.user_info_account_buy_money,
				R.string.user_info_account_buy_sel_question, R.string.user_info_account_buy_give_gift,
				R.string.user_info_account_buy_lunch, R.string.user_info_account_sell_lunch };
		// This is a linear search. Calling equals on codes[i] keeps a null reason from throwing,
		// and a null or unknown reason is returned unchanged.
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(reason)) {
				return activity.getResources().getString(texts[i]);
			}
		}
		return reason;
	}
}
