/*
 * Shows Article objects as rows with an avatar, a title, an answer count, an optional content
 * line, industry and company text, and a count block. The constructor flag shows or hides the
 * count block for the whole list. Industry and company strings pass through truncate, which caps
 * them at ten characters. A null list is treated as zero rows. Rows are reused through a holder
 * kept in each view's tag, and avatars load through one BitmapUtils instance with the fail icon as
 * placeholder.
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

/**
 * 全部
 */
public class ZhikeListAdapter extends BaseAdapter {
    private ArrayList<Article> items;
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * When true, every row shows the count block; when false, every row hides it.
     */
    private boolean showCountLayout;

    public ZhikeListAdapter(Context context, ArrayList<Article> items, boolean flag) {
        this.items = items;
        this.context = context;
        showCountLayout = flag;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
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
    public View getView(int position, View convertViews, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated once and its holder is kept in the tag, so recycled rows skip the view
        // lookups.
        if (convertViews == null) {
            viewHolder = new ViewHolder();
            convertViews = LayoutInflater.from(context).inflate(R.layout.find_zhike_adapter_item, null);
            viewHolder.title = (TextView) convertViews.findViewById(R.id.all_zhike_item_title);
            viewHolder.answerCount = (TextView) convertViews.findViewById(R.id.all_zhike_count);
            viewHolder.content = (TextView) convertViews.findViewById(R.id.all_zhike_item_content);
            viewHolder.avatar = (RoundImageView) convertViews.findViewById(R.id.all_zhike_item_imageView);
            viewHolder.industry = (TextView) convertViews.findViewById(R.id.industry_txt);
            viewHolder.countLayout = (LinearLayout) convertViews.findViewById(R.id.all_zhike_count_lay);
            viewHolder.companyName = (TextView) convertViews.findViewById(R.id.company_name_txt);
            viewHolder.lineView = (LinearLayout) convertViews.findViewById(R.id.line_view);
            convertViews.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertViews.getTag();
        }

        // Only the first row shows its top divider; setting both branches resets recycled rows.
        if (position == 0) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }
        // The avatar URL comes from getUpdatedBy, the title from getCategory, and the answer count
        // from getDescription followed by 答.
        Article part = items.get(position);
        bitmapUtils.display(viewHolder.avatar, part.getUpdatedBy());
        viewHolder.title.setText(part.getCategory());
        viewHolder.answerCount.setText(part.getDescription() + "答");
        String tag = part.getTag();
        // The content line is hidden only for an empty tag or the literal "null". A null tag takes
        // the visible branch.
        if (tag != null && (tag.equals("") || tag.equals("null"))) {
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(tag);
        }
        // Three leading spaces are placed before the truncated keyword.
        viewHolder.industry.setText("   " + truncate(part.getKeyword()));
        // truncate turns null into "", so a null url and an empty url both hide the company name.
        String url = truncate(part.getUrl());
        if (url != null && url.equals("")) {
            viewHolder.companyName.setVisibility(View.GONE);
        } else {
            viewHolder.companyName.setVisibility(View.VISIBLE);
            viewHolder.companyName.setText(url);
        }
        if (showCountLayout == true) {
            viewHolder.countLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countLayout.setVisibility(View.GONE);
        }
        return convertViews;
    }

    /**
     * Null becomes "". Strings longer than eight characters keep their first seven characters plus
     * three dots. For example, ABCDEFGHIJ becomes ABCDEFG..., ten characters in all, while an
     * eight-character string is returned unchanged.
     */
    private String truncate(String txt) {
        if (txt == null) {
            txt = "";
        } else {
            int length = txt.length();
            if (length > 8) {
                txt = txt.substring(0, 7) + "...";
            }
        }
        return txt;
    }

    //行业、公司、图片及数量
    class ViewHolder {
        TextView title, industry, companyName, answerCount, content;
        RoundImageView avatar;
        LinearLayout countLayout;
        LinearLayout lineView;
    }
}
