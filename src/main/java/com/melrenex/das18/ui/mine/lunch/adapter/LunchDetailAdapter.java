/*
 * Binds a list of string maps to rows of the my_lunch_detail_item layout. Each map supplies a
 * start date, a credits amount shown in orange with a yuan suffix, and a state that picks the
 * row's icon. Rows are recycled through convertView. The first use of a view looks up its children
 * once and stores them in a LunchDetailHolder tag, and later uses read that tag back.
 */
package com.melrenex.das18.ui.mine.lunch.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LunchDetailAdapter extends BaseAdapter {
	/**
	 * getCount returns 0 and getItem returns null while this is null.
	 */
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context = null;

	public LunchDetailAdapter(Activity context,
			List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Only swaps the list reference, so the caller must still call notifyDataSetChanged for the
	 * list to redraw.
	 */
	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever rows are added or removed ahead
		// of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LunchDetailHolder holder;
		if (convertView == null) {
			holder = new LunchDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_lunch_detail_item, null);

			holder.startTimeText = (TextView) convertView
					.findViewById(R.id.c_time_txt);

			holder.accountText = (TextView) convertView
					.findViewById(R.id.account_txt);
			holder.iconView = (RoundImageView) convertView
					.findViewById(R.id.lunch_icon);

			convertView.setTag(holder);
		} else {
			holder = (LunchDetailHolder) convertView.getTag();
		}

		holder.startTimeText.setText(items.get(position).get("start_date"));
		String iPrice = items.get(position).get("credits");
			// The font tag wraps only the credits value, so the number is orange and the suffix
			// keeps the default color.
			holder.accountText.setText(Html.fromHtml("<font color=\"#ff6800\">"
					 + iPrice + "</font>" + "元"));
		// The state value must be non-null because equals is called on it.
		String state = items.get(position).get("state");
		if (state.equals("pending")) {
			holder.iconView
					.setBackgroundResource(R.drawable.for_sale_icon);
		} else if (state.equals("booking")) {
			holder.iconView
					.setBackgroundResource(R.drawable.have_scheduled_icon);
		} else if (state.equals("finished")) {
			holder.iconView
					.setBackgroundResource(R.drawable.lunch_finish_icon);
		} else if (state.equals("expired")) {
			holder.iconView
					.setBackgroundResource(R.drawable.lunch_outofdate_icon);
		} else {
			// Clearing the background stops a recycled view from keeping the icon of the row it
			// showed before.
			holder.iconView.setBackgroundResource(0);
		}
		return convertView;
	}
}
