/*
 * Feeds a list of Article objects into rows of the show_zhike_adapter_item layout, reusing each
 * row's views through a ZhikeViewHolder kept as the row's tag. Article fields fill other roles.
 * getUpdatedBy is the image source, getCategory the title, getDescription the count, getTag the
 * content, and getKeyword and getUrl the industry and company, with those last two shortened by
 * ellipsize. The showCount flag is fixed at construction and decides for every row whether the
 * count block is shown.
 */
package com.melrenex.das18.ui.find.adapter;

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

public class InstitutionZhikeAdapter extends BaseAdapter {

    private ArrayList<Article> items;
    private Context context;
    private boolean showCount;
    private BitmapUtils imageLoader;
    /**
     * Both the loading image and the failure image are fail_icon, so the image slot shows that
     * icon until a load succeeds.
     */
    public InstitutionZhikeAdapter(Context context, ArrayList<Article> items, boolean showCount) {
        this.items = items;
        this.context = context;
        this.showCount = showCount;
        imageLoader = new BitmapUtils(context);
        imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
        imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, and getItem likewise returns null instead of reading
        // it.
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
        final ZhikeViewHolder holder;
        // A fresh row is inflated with no parent and its child views are looked up once. A
        // recycled row takes the same holder back from its tag.
        if (convertView == null) {
            holder = new ZhikeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.show_zhike_adapter_item,
                    null);
            holder.titleText = (TextView) convertView.findViewById(R.id.all_zhike_item_title);
            holder.countText = (TextView) convertView.findViewById(R.id.all_zhike_count);
            holder.contentText = (TextView) convertView.findViewById(R.id.all_zhike_item_content);
            holder.image = (RoundImageView) convertView
                    .findViewById(R.id.all_zhike_item_imageView);
            holder.industryText = (TextView) convertView.findViewById(R.id.industry_txt);
            holder.countLayout = (LinearLayout) convertView
                    .findViewById(R.id.all_zhike_count_lay);
            holder.companyText = (TextView) convertView.findViewById(R.id.company_name_txt);
            holder.lineLayout = (LinearLayout) convertView
                    .findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ZhikeViewHolder) convertView.getTag();
        }
        final Article item = items.get(position);
        imageLoader.display(holder.image , item.getUpdatedBy());
        holder.titleText.setText(item.getCategory());
        holder.countText.setText(item.getDescription() + "答");
        String contentText = item.getTag();
        // Only the empty string or the literal "null" hides the content. Both branches set
        // visibility so a recycled row does not keep the previous row's state.
        if(contentText != null && (contentText.equals("") || contentText.equals("null"))){
        	holder.contentText.setVisibility(View.GONE);
        }else{
        	holder.contentText.setVisibility(View.VISIBLE);
        	holder.contentText.setText(contentText);
        }
        // The spaces are added after shortening, so the ten-character keyword "abcdefghij" shows
        // as "   abcdefg...".
        holder.industryText.setText("   " + ellipsize(item.getKeyword()));
        String company = ellipsize(item.getUrl());
        // ellipsize never returns null, so the company line is hidden exactly when getUrl is null
        // or empty.
        if(company != null && company.equals("")){
        	holder.companyText.setVisibility(View.GONE);
        }else{
        	holder.companyText.setVisibility(View.VISIBLE);
        	holder.companyText.setText(company);
        }
        if (showCount) {
            holder.countLayout.setVisibility(View.VISIBLE);
        } else {
            holder.countLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns "" for null and shortens texts longer than 8 characters
     * to their first 7 characters followed by "...".
     */
    private String ellipsize(String text) {
        if (text == null) {
            return "";
        }
        // Exactly 8 characters pass unchanged. Nine characters such as "123456789" become
        // "1234567...".
        if (text.length() > 8) {
            return text.substring(0, 7) + "...";
        }
        return text;
    }

    class ZhikeViewHolder {
        TextView titleText;
        TextView countText;
        TextView contentText;
        RoundImageView image;
        TextView industryText;
        LinearLayout countLayout;
        TextView companyText;
        LinearLayout lineLayout;
    }
}
