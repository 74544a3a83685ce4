/*
 * Builds a drop-down list of filter choices from string resources, with a check mark on the
 * current one. The constructor rebuilds the static menuItems list for the given type, copies it
 * into a FilterMenuAdapter, marks filterType as selected and sizes the popup. Each row gets a
 * FilterItemClickListener that updates the selection and calls the listener passed through
 * setListener. A choice reaches the caller only after setListener is called.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPopupWindow extends PopupWindow {
	/**
	 * Every instance shares this list, and each construction clears it, so it holds only the last
	 * menu built.
	 */
	public static List<Map<String, String>> menuItems = new ArrayList();
	private FilterSelectionListener listener;
	private ListView listView;
	private FilterMenuAdapter adapter;
	private int filterType;
	private Context context;

	public FilterPopupWindow(Context context, int filterType, int type) {
		super(context);
		this.context = context;
		this.filterType = filterType;
		buildMenuItems(type);

		this.listView = new ListView(context);
		this.listView.setBackgroundColor(context.getResources().getColor(
				R.color.qa_menu_bg));
		this.listView.setDividerHeight(0);

		// The copy keeps this popup's rows fixed when another popup later rebuilds the static
		// list.
		this.adapter = new FilterMenuAdapter(context,
				new ArrayList<Map<String, String>>(menuItems));
		// filterType is the index of the row that gets the check mark; -1, or any index past the
		// end, marks no row.
		this.adapter.setSelected(filterType);
		this.listView.setAdapter(this.adapter);
		setContentView(this.listView);

		setWidth(AppUtils.dpToPx(context, 196.0F));
		// -2 is WRAP_CONTENT, so the height follows the number of rows; the width is 196 dp
		// converted to pixels.
		setHeight(-2);
	}

	public void setListener(FilterSelectionListener listener) {
		this.listener = listener;
		// The row listeners read the adapter's listener at click time, so before this call a tap
		// changes only the selection.
		this.adapter.setListener(this.listener);
	}

	/**
	 * Type 0 gives three rows, type 1 four and type 2 five, each with the all entry at index 0;
	 * any other type leaves the list empty. A row's index is the position reported to the
	 * listener.
	 */
	private void buildMenuItems(int type) {
		menuItems.clear();
		if (type == 0) {
			Map<String, String> map0 = new HashMap();
			map0.put("name", this.context.getResources().getString(
					R.string.all));
			menuItems.add(map0);
			Map<String, String> map1 = new HashMap();
			map1.put("name", this.context.getResources().getString(
					R.string.getin));
			menuItems.add(map1);
			Map<String, String> map2 = new HashMap();
			map2.put("name", this.context.getResources().getString(
					R.string.getout));
			menuItems.add(map2);
		} else if (type == 1) {
			Map<String, String> map0 = new HashMap();
			map0.put("name", this.context.getResources().getString(
					R.string.all));
			menuItems.add(map0);
			Map<String, String> map1 = new HashMap();
			map1.put("name", this.context.getResources().getString(
					R.string.have_reserved));
			menuItems.add(map1);
			Map<String, String> map2 = new HashMap();
			map2.put("name", this.context.getResources().getString(
					R.string.have_cancle));
			menuItems.add(map2);
			Map<String, String> map3 = new HashMap();
			map3.put("name", this.context.getResources().getString(
					R.string.have_finish));
			menuItems.add(map3);
		} else if (type == 2) {
			Map<String, String> map0 = new HashMap();
			map0.put("name", this.context.getResources().getString(
					R.string.all));
			menuItems.add(map0);
			Map<String, String> map1 = new HashMap();
			map1.put("name", this.context.getResources().getString(
					R.string.have_peding));
			menuItems.add(map1);
			Map<String, String> map2 = new HashMap();
			map2.put("name", this.context.getResources().getString(
					R.string.have_reserved));
			menuItems.add(map2);
			Map<String, String> map3 = new HashMap();
			map3.put("name", this.context.getResources().getString(
					R.string.have_outdate));
			menuItems.add(map3);
			Map<String, String> map4 = new HashMap();
			map4.put("name", this.context.getResources().getString(
					R.string.have_finish));
			menuItems.add(map4);
		}
	}

	/**
	 * Receives the tapped row's name and its index in the menu.
	 */
	public interface FilterSelectionListener {
		public abstract void onSelected(String name, int position);
	}

	public class FilterMenuAdapter extends BaseAdapter {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		FilterPopupWindow.FilterSelectionListener listener;
		private Context context;
		/**
		 * -1 means no row is marked.
		 */
		int selected = -1;

		public FilterMenuAdapter(Context context,
				List<Map<String, String>> items) {
			this.context = context;
			this.items = items;
		}

		public void setListener(
				FilterPopupWindow.FilterSelectionListener listener) {
			this.listener = listener;
		}

		public int getSelected() {
			return this.selected;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int index) {
			return this.items.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FilterViewHolder holder;
			// Each row view is inflated once and then reused; the holder stored as its tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				holder = new FilterViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.qa_menu_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.select_icon);
				holder.selectIcon
						.setBackgroundResource(R.drawable.qa_select);
				convertView.setTag(holder);
			} else {
				holder = (FilterViewHolder) convertView.getTag();
			}

			Map item = (Map) this.items.get(position);
			holder.nameText.setText((CharSequence) item.get("name"));
			holder.iconView.setVisibility(View.GONE);
			// The second test matters only for -1. A recycled row must have its icon hidden again,
			// or it would keep the mark from an earlier position.
			if ((this.selected == position) && (this.selected > -1))
				holder.selectIcon.setVisibility(View.VISIBLE);
			else {
				holder.selectIcon.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind because a recycled view may now stand for a
			// different position.
			bindClickListener(convertView, position);
			return convertView;
		}

		public void bindClickListener(View convertView, int position) {
			convertView.setOnClickListener(new FilterItemClickListener(this,
					position));
		}

		class FilterViewHolder {
			TextView nameText;
			ImageView iconView;
			ImageView selectIcon;

			FilterViewHolder() {
			}
		}
	}
}
