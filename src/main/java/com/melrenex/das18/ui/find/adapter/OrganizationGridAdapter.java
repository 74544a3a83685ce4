/*
 * Binds string maps to grid cells that show a round avatar, a name and a description. Cells are
 * reused through a holder kept in each view's tag. Avatars load through one BitmapUtils instance,
 * which shows the fail icon while loading and on error. setItems only swaps the list reference, so
 * callers must notify the adapter themselves.
 */
package com.melrenex.das18.ui.find.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganizationGridAdapter extends BaseAdapter {
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private Activity activity = null;
    private BitmapUtils bitmapUtils;

    public OrganizationGridAdapter(Activity activity, List<Map<String, String>> items) {
        this.activity = activity;
        // The list passed here must be non-null, because getCount calls size on it without a
        // check.
        this.items = items;
        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
    }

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
        TwoTextAvatarHolder viewHolder;
        // A cell is inflated once and its holder is stored in the tag, so recycled cells skip the
        // view lookups.
        if (convertView == null) {
            viewHolder = new TwoTextAvatarHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_organizations_item, null);
            viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.logo_img);
            viewHolder.firstText = (TextView) convertView.findViewById(R.id.name_txt);
            viewHolder.secondText = (TextView) convertView.findViewById(R.id.description_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TwoTextAvatarHolder) convertView.getTag();
        }
        // Each cell reads the small_avatar_url, name and description keys from its map.
        bitmapUtils.display(viewHolder.avatar, items.get(position).get("small_avatar_url"));
        viewHolder.firstText.setText(items.get(position).get("name"));
        viewHolder.secondText.setText(items.get(position).get("description"));
        return convertView;
    }

}
