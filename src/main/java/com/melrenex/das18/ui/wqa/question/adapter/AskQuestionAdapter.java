/*
 * Shows a list of string maps as dialog_askquestion_item rows, each displaying the map's "name"
 * value. Rows are recycled through an AskQuestionHolder kept as the view tag. The holder also
 * finds the select button, but getView sets nothing on it.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrenex.das18.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AskQuestionAdapter extends BaseAdapter {
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Activity activity = null;
	private Handler handler;


	/**
	 * Only the list reference is replaced, with no redraw, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	public AskQuestionAdapter(Activity activity , List<Map<String, String>> item) {
		this.activity = activity;
		this.items = item;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskQuestionHolder holder = null;
		// Views are looked up only when a row is first inflated. After that they are read back
		// from the tag.
		if (convertView == null) {
			holder = new AskQuestionHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_askquestion_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.txt_name);
			holder.selectButton = (ImageButton) convertView.findViewById(R.id.dialog_askquestion_item_select);
			convertView.setTag(holder);
		} else {
			holder = (AskQuestionHolder) convertView.getTag();
		}
		holder.title.setText(this.items.get(position).get("name"));

		return convertView;
	}
}
