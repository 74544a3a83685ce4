/*
 * Binds a list of Article rows to agent_adapter_item views, reusing each inflated row through a
 * ViewHolder kept as the view's tag. Each row shows the article's category as title, tag as
 * content, keyword as industry line, url as company name and updatedBy as the avatar address,
 * which BitmapUtils loads with fail_icon as placeholder and failure image. The list is the
 * caller's own object, so the owner changes it in place and then calls notifyDataSetChanged to
 * redraw.
 */
package com.melrenex.das18.ui.mine.lincenses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;

public class AgentUserAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private ArrayList<Article> list;
	private Context context;

	public AgentUserAdapter(Context context, ArrayList<Article> list) {
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows nothing instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.agent_adapter_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.all_zhike_item_title);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.all_zhike_item_content);
			holder.avatarImage = (RoundImageView) convertView
					.findViewById(R.id.all_zhike_item_imageView);

			holder.industryText = (TextView) convertView
					.findViewById(R.id.industry_txt);
			holder.tagLayout = (LinearLayout) convertView
					.findViewById(R.id.all_zhike_count_lay);
			holder.companyText = (TextView) convertView
					.findViewById(R.id.company_name_txt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article item = list.get(position);

		bitmapUtils.display(holder.avatarImage, item.getUpdatedBy());// 网络图片地址
		holder.titleText.setText(item.getCategory());
		String tag = item.getTag();
		// An empty tag or the literal text "null" hides the content line; any other value,
		// including a null tag, makes it visible.
		if (tag != null && (tag.equals("") || tag.equals("null"))) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(tag);
		}

		// The headline is shortened and then prefixed with three spaces.
		String keyword = truncate(item.getKeyword());
		holder.industryText.setText("   " + keyword);// 行业头衔
		// truncate turns a null company name into "", so a missing name also hides the company
		// line.
		String company = truncate(item.getUrl());// 公司名称
		if (company != null) {
			if (company.equals("")) {
				holder.companyText.setVisibility(View.GONE);
			} else {
				holder.companyText.setVisibility(View.VISIBLE);
				holder.companyText.setText(company);// 公司名称
			}
		}

		// Published articles hide the tag row and unpublished ones show it.
		if (item.isPublished()) {
			holder.tagLayout.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns "" for null, the text unchanged up to eight characters, and otherwise the first
	 * seven characters plus "...": "abcdefghij" becomes "abcdefg...", while "abcdefgh" stays
	 * whole.
	 */
	private String truncate(String english) {
		if (english == null) {
			return "";
		} else {
			if (english.length() > 8) {
				return english.substring(0, 7) + "...";
			} else {
				return english;
			}
		}
	}

	/**
	 * Holds the child views found once per inflated row, so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView contentText;
		TextView titleText;
		RoundImageView avatarImage;
		TextView industryText;
		LinearLayout tagLayout;
		TextView companyText;
	}
}
