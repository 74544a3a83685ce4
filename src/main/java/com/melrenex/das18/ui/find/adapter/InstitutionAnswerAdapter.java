/*
 * Shows a list of Shop objects as rows with a round avatar, a title, a 智客 count, a field line and
 * an optional answer count. The constructor flag decides once, for the whole list, whether answer
 * counts appear. A null list is treated as empty. Only the first row shows its top divider.
 * Avatars load through one BitmapUtils instance, which shows the fail icon while loading and on
 * error.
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
import com.melrenex.das18.model.Shop;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;

/**
 * 机构问答列表的适配器
 */
public class InstitutionAnswerAdapter extends BaseAdapter {
    private ArrayList<Shop> items;
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * When true, each row shows getImageUrl followed by 答; when false, the count view is hidden on
     * every row.
     */
    private boolean showAnswerCount = true;

    public InstitutionAnswerAdapter(Context context, ArrayList<Shop> items, boolean flag) {
        this.items = items;
        this.context = context;
        showAnswerCount = flag;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list draws nothing rather than calling size on null.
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
        // Views are inflated once per recycled row, and their holder is kept in the tag for later
        // binds.
        if (convertViews == null) {
            viewHolder = new ViewHolder();
            convertViews = LayoutInflater.from(context).inflate(R.layout.institutionqnswerqdapter_item, null);
            viewHolder.title = (TextView) convertViews.findViewById(R.id.title_txt);
            viewHolder.zhikeCount = (TextView) convertViews.findViewById(R.id.zhike_num_txt);
            viewHolder.field = (TextView) convertViews.findViewById(R.id.field_txt);
            viewHolder.avatar = (RoundImageView) convertViews.findViewById(R.id.all_zhike_item_imageView);
            viewHolder.answerCount = (TextView) convertViews.findViewById(R.id.answers_num_txt);
            viewHolder.lineView = (LinearLayout) convertViews.findViewById(R.id.line_view);
            convertViews.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertViews.getTag();
        }

        // Setting visibility on both branches resets recycled rows, which may have come from
        // position 0.
        if (position == 0) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }

        // The avatar URL comes from getPhone, the title from getAddress, the count after 智客 from
        // getDescription and the field text from getOpenHours.
        Shop part = items.get(position);
        bitmapUtils.display(viewHolder.avatar, part.getPhone());
        viewHolder.title.setText(part.getAddress());
        viewHolder.zhikeCount.setText("智客: " + part.getDescription());
        viewHolder.field.setText(part.getOpenHours());
        if (showAnswerCount == true) {
            viewHolder.answerCount.setText(part.getImageUrl() + "答");
            viewHolder.answerCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.answerCount.setVisibility(View.GONE);
        }
        return convertViews;
    }

    /**
     * Holds the looked-up child views of one inflated row so each bind skips findViewById.
     */
    class ViewHolder {
        TextView title, zhikeCount, field, answerCount;
        RoundImageView avatar;
        LinearLayout lineView;
    }

}
