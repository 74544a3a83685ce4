package com.melrenex.das18.ui.square.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.RoundImageView;

import java.util.List;
import java.util.Map;

/**
 * Lunch rows: the lunch hosts of the find tab (keys title, start_date, user_avatar, lunchs_num)
 * and the lunch search results (keys title, start_date, user_avatar, credits, state).
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Activity context;
    private final List<Map<String, String>> items;
    private final BitmapUtils imageLoader;

    public SearchResultAdapter(Activity context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
        imageLoader = new BitmapUtils(context);
        imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
        imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_lunch_list_item, null);
        }
        Map<String, String> item = items.get(position);
        RoundImageView avatar = (RoundImageView) convertView.findViewById(R.id.lunch_img);
        TextView title = (TextView) convertView.findViewById(R.id.lunch_title);
        TextView time = (TextView) convertView.findViewById(R.id.lunch_time);
        TextView price = (TextView) convertView.findViewById(R.id.lunch_price);
        TextView state = (TextView) convertView.findViewById(R.id.lunch_state_txt);
        imageLoader.display(avatar, item.get("user_avatar"));
        title.setText(item.get("title"));
        time.setText(item.get("start_date"));
        if (item.containsKey("credits")) {
            // a search result: one lunch with its price and state
            price.setText(item.get("credits") + "元");
            state.setText(stateLabel(item.get("state")));
        } else {
            // a host: how many lunches he offers
            price.setText(item.get("lunchs_num") + "顿午餐");
            state.setText("");
        }
        return convertView;
    }

    private static String stateLabel(String state) {
        if ("pending".equals(state)) {
            return "待售";
        } else if ("booking".equals(state)) {
            return "已预订";
        } else if ("expired".equals(state)) {
            return "已过期";
        } else if ("finished".equals(state)) {
            return "已完成";
        }
        return "";
    }
}
