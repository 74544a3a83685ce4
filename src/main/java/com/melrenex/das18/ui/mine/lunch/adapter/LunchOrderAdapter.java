/*
 * Binds string maps to rows of the my_lunch_order_list_item layout. Title, credits and start date
 * are filled as plain text, and the state value becomes a fixed label. Views are reused through
 * convertView, with the four child views found once and kept in a LunchOrderHolder tag.
 */
package com.melrenex.das18.ui.mine.lunch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenex.das18.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LunchOrderAdapter extends BaseAdapter {
	/**
	 * Null is allowed here: getCount then reports zero rows and getItem returns null.
	 */
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context = null;

	public LunchOrderAdapter(Activity context, List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Only swaps the reference, so notifyDataSetChanged must follow for the list to redraw.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LunchOrderHolder holder;
		// A null convertView means there is no view to recycle, so a row is inflated and its
		// lookups are done once.
		if (convertView == null) {
			holder = new LunchOrderHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_lunch_order_list_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.lunch_title_txt);

			holder.stateText = (TextView) convertView
					.findViewById(R.id.lunch_state_txt);
			holder.countText = (TextView) convertView
					.findViewById(R.id.lunch_count_txt);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.lunch_time_txt);
			convertView.setTag(holder);
		} else {
			holder = (LunchOrderHolder) convertView.getTag();
		}
		holder.titleText.setText(items.get(position).get("title"));
		holder.countText.setText(items.get(position).get("credits"));
		holder.timeText.setText(items.get(position).get("start_date"));
		// Each row needs a non-null state. Only pending, finished and cancelled set a label here,
		// and any other value clears the label.
		String state = items.get(position).get("state");
		if(state.equals("pending")){
			holder.stateText.setText("已预订");
		}else if(state.equals("finished")){
			holder.stateText.setText("交易完成");
		}else if(state.equals("cancelled")){
			holder.stateText.setText("取消");
		}else{
			// Blanking the label keeps a recycled row from showing the previous row's state.
			holder.stateText.setText("");
		}
		return convertView;
	}

}
