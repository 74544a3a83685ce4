/*
 * Renders string-map rows in dialog_field_item with the "name" text, an optional cover image from
 * "cover_url", a check icon on the selected row and a divider under every row but the last. The
 * selection lives in selectedIndex, where -1 means none. setSelectedIndex only stores the value,
 * so the caller must call notifyDataSetChanged for the check icons to move.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FieldListAdapter extends BaseAdapter {
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context;
	/**
	 * Positions start at 0, so -1 marks no selection.
	 */
	private int selectedIndex = -1;
	private boolean showCover = false;//是否显示icon
	private BitmapUtils bitmapUtils;
	
	public FieldListAdapter(Context context,List<Map<String,String>> items,boolean showCover){
		this.context = context;
		this.items = items;
		this.showCover = showCover;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}
	public int getSelectedIndex() {
		return selectedIndex;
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

	public void setSelectedIndex(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	class FieldHolder {
		TextView name;
		ImageView coverView;
		ImageView selectIcon;
		LinearLayout divider;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FieldHolder holder = null;
		if (convertView == null) {
			holder = new FieldHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_field_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
			holder.divider =  (LinearLayout) convertView.findViewById(R.id.lines);
			convertView.setTag(holder);
		} else {
			holder = (FieldHolder) convertView.getTag();
		}
		holder.name.setText(items.get(position).get("name"));
		// With showCover on, row 0 never shows a cover and later rows show one unless cover_url is
		// empty. With it off, the layout's visibility is left as is.
		if(showCover){
			if(position<1){
				holder.coverView.setVisibility(View.GONE);
			}else{
				holder.coverView.setVisibility(View.VISIBLE);
			}
            if(items.get(position).get("cover_url").toString().equals("")){
                holder.coverView.setVisibility(View.GONE);
            }
		
		}
		// The image is requested for every row, whether or not the cover view is visible.
		bitmapUtils.display(holder.coverView , items.get(position).get("cover_url"));
		// For example, selectedIndex 2 shows the check only on row 2, and -1 shows it on none.
		if(selectedIndex==position && selectedIndex>-1){
			holder.selectIcon.setVisibility(View.VISIBLE);
		}else{
			holder.selectIcon.setVisibility(View.GONE);
		}
		// With 5 items, rows 0 to 3 keep the divider and row 4 hides it.
		if(position == items.size()-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
