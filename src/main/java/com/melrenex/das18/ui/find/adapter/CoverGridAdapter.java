/*
 * Binds a list of string maps to grid cells that show a name and an image. The first cell always
 * shows a fixed drawable instead of a downloaded cover. One xUtils BitmapUtils instance loads
 * every cover and shows the fail icon while loading and on error. Each cell's divider is hidden on
 * the final row, counting two cells per row.
 */
package com.melrenex.das18.ui.find.adapter;

import android.app.Activity;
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

public class CoverGridAdapter extends BaseAdapter {
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private Activity activity = null;
    private BitmapUtils bitmapUtils;

    public CoverGridAdapter(Activity activity, List<Map<String, String>> items) {
        this.activity = activity;
        this.items = items;
        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
    }

    /**
     * Only the list reference is replaced, with no notify call, so callers must call
     * notifyDataSetChanged for the grid to redraw.
     */
    public void setItems(List<Map<String, String>> item) {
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
        TitleImageHolder viewHolder;
        // A cell is inflated once and its holder is stored in the tag. Recycled cells take the
        // holder back and skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new TitleImageHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.content_txt);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.line_view);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (TitleImageHolder) convertView.getTag();
        }
        viewHolder.titleText.setText(items.get(position).get("name"));
        // Position 0 never loads its cover_url; only its name is read from the map.
        if (position == 0) {
            viewHolder.image.setImageResource(R.drawable.all_icon);
        } else {
            bitmapUtils.display(viewHolder.image, items.get(position).get("cover_url"));
        }

        // 最后一行不显示分隔线
        if (items != null && items.size() > 0 && items.size() % 2 == 0) {
            if (position == items.size() - 1 || position == items.size() - 2) {
                viewHolder.layout.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
            }
        } else if (items != null && items.size() > 0 && items.size() % 2 == 1) {
            if (position == items.size() - 1) {
                viewHolder.layout.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

}
