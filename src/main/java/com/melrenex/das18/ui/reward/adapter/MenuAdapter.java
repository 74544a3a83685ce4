/*
 * Backs a category list whose rows are maps with "name" and "cover_url" keys, showing each name,
 * an icon and a marker on the selected row. Row 0 always shows the built-in all icon, while other
 * rows load their cover through xUtils BitmapUtils. Clicks go to MenuItemClickListener, which
 * updates the selected index and notifies the listener given to setListener.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.popup.CategoryPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends BaseAdapter {
    List<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();
    private Context context;
    CategoryPopup.OnCategorySelectListener listener;
    /**
     * Index of the highlighted row; -1 means none, and getView shows the marker only when selected
     * equals the row position and is not negative.
     */
    int selected = -1;
    private BitmapUtils bitmapUtils;


    public MenuAdapter(Context context, List<Map<String, String>> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        // The same placeholder serves while a cover loads and when loading fails, so the row shows
        // the all icon in both cases.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.all_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.all_icon);
    }

    public void setListener(CategoryPopup.OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // Rows are recycled: a view and holder are built only when none is passed in, and the
        // holder kept in the tag avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qa_menu_item, null);
            holder.nameView = ((TextView) convertView.findViewById(R.id.txt_name));
            holder.iconView = ((ImageView) convertView.findViewById(R.id.img_icon));
            holder.selectIconView = ((ImageView) convertView.findViewById(R.id.select_icon));
            holder.selectIconView.setBackgroundResource(R.drawable.qa_select);
            convertView.setTag(holder);
        } else {
            holder = ((MenuViewHolder) convertView.getTag());
        }

        holder.nameView.setText(menuItems.get(position).get("name"));
        if (position == 0){
            holder.iconView.setImageResource(R.drawable.all_icon);
        }else{
            bitmapUtils.display(holder.iconView, menuItems.get(position).get("cover_url"));
        }
        // Both branches set visibility because a recycled view may still show the marker from the
        // row it displayed before.
        if (selected == position && selected > -1) {
            holder.selectIconView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIconView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so a click reports this row's position, not the
        // position the recycled view had before.
        bindItemClick(convertView, position);

        return convertView;
    }

    public void bindItemClick(View view, int position) {

        view.setOnClickListener(new MenuItemClickListener(this, position));
    }

    class MenuViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView selectIconView;
    }
}
