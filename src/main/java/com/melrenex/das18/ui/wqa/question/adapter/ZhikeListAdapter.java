/*
 * Lists Article objects in new_all_zhike_item rows with avatar, title, answer count, optional
 * content, industry and company lines, and a count layout shown or hidden by a constructor flag.
 * getView maps each row view to a differently named Article getter, and truncate shortens the
 * industry and company strings. A null list yields zero rows and a null getItem.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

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

public class ZhikeListAdapter extends BaseAdapter {

    private ArrayList<Article> items;
    private Context context;
	private boolean showCountLayout;
    private BitmapUtils bitmapUtils;

    public ZhikeListAdapter(Context context, ArrayList<Article> items, boolean showCountLayout) {
		this.items = items;
		this.context = context;
		this.showCountLayout = showCountLayout;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getView is not asked for any row.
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
		ZhikeHolder holder = null;
		if (convertView == null) {
			holder = new ZhikeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.new_all_zhike_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.all_zhike_item_title);
			holder.countView = (TextView) convertView.findViewById(R.id.all_zhike_count);
			holder.content = (TextView) convertView.findViewById(R.id.all_zhike_item_content);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.all_zhike_item_imageView);
			holder.industryView = (TextView) convertView.findViewById(R.id.industry_txt);
			holder.countLayout = (LinearLayout) convertView.findViewById(R.id.all_zhike_count_lay);
			holder.companyNameView = (TextView) convertView.findViewById(R.id.company_name_txt);
			convertView.setTag(holder);
		}else{
			holder = (ZhikeHolder) convertView.getTag();
		}

		Article item = this.items.get(position);
		// The getUpdatedBy value is used as the avatar's image source.
		bitmapUtils.display(holder.avatar, item.getUpdatedBy());
		holder.title.setText(item.getCategory());
		// Appends 答 to the description, e.g. "12" becomes "12答".
		holder.countView.setText(item.getDescription()+"答");
		String content = item.getTag();
		// Content is hidden when the tag is empty or the literal "null". A null tag takes the
		// visible branch.
		if(content!=null && (content.equals("") || content.equals("null"))){
			holder.content.setVisibility(View.GONE);
		}else{
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(content);
		}

		// Three leading spaces go before the truncated keyword. A null keyword becomes "".
		holder.industryView.setText("   " + truncate(item.getKeyword()));
		String companyName = truncate(item.getUrl());
		// truncate turns null into "", so a missing url hides the company line.
		if (companyName != null && companyName.equals("")) {
			holder.companyNameView.setVisibility(View.GONE);
		} else {
			holder.companyNameView.setVisibility(View.VISIBLE);
			holder.companyNameView.setText(companyName);
		}

		// The one constructor flag applies to every row.
		if(showCountLayout){
			holder.countLayout.setVisibility(View.VISIBLE);
		}else{
			holder.countLayout.setVisibility(View.GONE);
		}

        return convertView;
    }

	/**
	 * @描述：字符串截取
	 * @param tempStr 待截取字符串
	 */
	private String truncate(String tempStr) {
		// A null input becomes "". Strings longer than 8 characters keep their first 7 plus "...",
		// e.g. "abcdefghij" becomes "abcdefg...", and strings of 8 or fewer are returned as they
		// are.
		if (tempStr == null) {
			tempStr = "";
		} else if (tempStr.length() > 8) {
			tempStr = tempStr.substring(0, 7) + "...";
		}
		return tempStr;
	}

	/**
	 * Views of one row, stored in the row's tag and reused on recycle.
	 */
	class ZhikeHolder {
		TextView title;
		RoundImageView avatar;
		TextView content;
		TextView countView;
		TextView industryView;// 行业职称
		LinearLayout countLayout;// 回答条数
		TextView companyNameView;// 公司名字

	}

}
