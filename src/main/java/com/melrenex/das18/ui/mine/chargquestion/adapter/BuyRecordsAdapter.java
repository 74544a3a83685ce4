/*
 * Binds each purchase record to a buy_records_item row. Records arrive as Address objects whose
 * fields carry other data: province is the avatar URL, city the buyer's name, postalCode the
 * formatted buy time and county the purchase count. Rows are recycled through a ViewHolder kept in
 * each view's tag. Avatars load through xUtils BitmapUtils, with fail_icon as both the placeholder
 * and the error image.
 */
package com.melrenex.das18.ui.mine.chargquestion.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.model.Address;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;

public class BuyRecordsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list by reference, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private ArrayList<Address> records;
	private BitmapUtils imageLoader;

	public BuyRecordsAdapter(Context context, ArrayList<Address> records) {
		this.records = records;
		this.context = context;
		this.imageLoader = new BitmapUtils(context);
		this.imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
		this.imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows instead of failing.
		return null != records ? records.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null != records ? records.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means a new row must be inflated and its children looked up once; recycled
		// rows reuse the holder from the tag.
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.buy_records_item, null);
			viewHolder.userName = (TextView) view.findViewById(R.id.user_name);
			viewHolder.buyTime = (TextView) view
					.findViewById(R.id.user_buy_time);
			viewHolder.buyCount = (TextView) view
					.findViewById(R.id.buy_records_num);
			viewHolder.avatar = (RoundImageView) view
					.findViewById(R.id.item_imageView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Address address = records.get(i);
		this.imageLoader.display(viewHolder.avatar, address.getProvince());
		viewHolder.userName.setText(address.getCity());
		viewHolder.buyTime.setText(address.getPostalCode());
		// The count is wrapped in a red font tag between two string resources, so a count of "3"
		// renders as the prefix, a red 3 and the suffix.
		String buyNum = this.context.getResources().getString(
				R.string.user_inf0_buy_question)
				+ "<font color=\"#ff0000\">"
				+ address.getCounty()
				+ "</font>"
				+ this.context.getResources().getString(
						R.string.user_inf0_buy_tip_num);
		viewHolder.buyCount.setText(Html.fromHtml(buyNum));
		// setTextSize(14) uses sp units and is set again on every bind, recycled rows included.
		viewHolder.buyCount.setTextSize(14);
		return view;
	}

	class ViewHolder {
		RoundImageView avatar;
		TextView userName;
		TextView buyTime;
		TextView buyCount;
	}

}
