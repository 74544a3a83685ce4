/*
 * Binds a list of bank maps to selectable list rows. getView reuses rows through a
 * BankCardViewHolder tag and loads each row's image from its "bank_img" value through BitmapUtils.
 * It shows the tick icon only on the row at selectedIndex and picks divider lines by whether the
 * row is first or last. selectedIndex is set from outside and only shows on screen after
 * notifyDataSetChanged.
 */
package com.melrenex.das18.ui.mine.myaccount.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meg7.widget.CustomShapeImageView;
import com.melrenex.das18.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankCardsAdapter extends BaseAdapter {
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Activity activity = null;
    private BitmapUtils bitmapUtils;
    /**
     * Starts at -1, which matches no position, so no row is ticked until setSelectedIndex is
     * called.
     */
    private int selectedIndex = -1;
	public BankCardsAdapter(Activity _activity, List<Map<String, String>> _items) {
		this.activity = _activity;
		this.items = _items;
		bitmapUtils = new BitmapUtils(_activity);
		// The same drawable is shown both while an image loads and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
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
		return position;
	}
	/**
	 * This only stores the index; the caller must call notifyDataSetChanged for the tick to move.
	 */
	public void setSelectedIndex(int _index)
	{
		this.selectedIndex = _index;
	}
	public int getSelectedIndex()
	{
		return this.selectedIndex;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardViewHolder holder;
		if (convertView == null) {
			holder = new BankCardViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.banks_item_layout, null);
			holder.bankNum = (TextView) convertView.findViewById(R.id.bank_num);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bankImage = (CustomShapeImageView) convertView.findViewById(R.id.bank_img);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);	
			//List边界线控制
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.bottom1Line = convertView.findViewById(R.id.botton1_line);
			holder.bottom2Line = convertView.findViewById(R.id.botton2_line);
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		
		if(selectedIndex==position && selectedIndex>-1)
		{
			holder.selectIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.selectIcon.setVisibility(View.GONE);
		}
		//如果是第一行，则将顶部线条显示出来
		if(position==0)
		{
			holder.topLine.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.topLine.setVisibility(View.GONE);
		}
		//如果是最后一条，则将第二条底部线条显示出来
		if(items.size()-1==position)
		{
			// In a one-item list, position 0 is both first and last, so that row shows the top
			// line and the second bottom line but not the first bottom line.
			holder.bottom1Line.setVisibility(View.GONE);
			holder.bottom2Line.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.bottom1Line.setVisibility(View.VISIBLE);
			holder.bottom2Line.setVisibility(View.GONE);
		}

		bitmapUtils.display(holder.bankImage, items.get(position).get("bank_img"));
		holder.bankName.setText(items.get(position).get("bank_name"));
		holder.bankNum.setText(items.get(position).get("bank_id"));
		return convertView;
	}

}
