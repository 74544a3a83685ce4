/*
 * Turns a list of UserProfile records into career rows for a list view, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each getView call fills the year, company and
 * position texts and shows or hides the add button. Then, only when the context is a
 * PersonalCareersActivity, it attaches new listeners for delete, add, year, position and company.
 * Those listeners all call back into that activity's onItemAction with the row position and a code
 * from 0 to 4, and the adapter itself never edits the list.
 */
package com.melrenex.das18.ui.mine.careers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserProfile;

import java.util.ArrayList;

public class CareerAdapter extends BaseAdapter {
	/**
	 * Used for inflating rows and reading strings, and cast by the row listeners to reach the
	 * activity's onItemAction.
	 */
	Context context; // 运行上下文

	/**
	 * Held as given, not copied, so changes the caller makes to this list show on the next
	 * refresh.
	 */
	private ArrayList<UserProfile> items;

	private boolean editable = false;

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView never reads
		// the null list.
		return items != null ? items.size() : 0;
	}

	public CareerAdapter(Context context, ArrayList<UserProfile> items,
			boolean editable) {
		this.editable = editable;
		this.context = context;
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserProfile item = items.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root layout params in the row XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personalcareers_item, null);
			viewHolder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.personalcareers_item_del);
			viewHolder.addButton = (ImageButton) convertView
					.findViewById(R.id.personalcareers_item_add);
			viewHolder.yearLayout = (RelativeLayout) convertView
					.findViewById(R.id.personalcreersaddtiem_year);
			viewHolder.yearText = (TextView) convertView
					.findViewById(R.id.personalcreersaddtiem_company_year);
			viewHolder.companyLayout = (RelativeLayout) convertView
					.findViewById(R.id.personalcreersaddtiem_company);
			viewHolder.companyText = (TextView) convertView
					.findViewById(R.id.personalcreersaddtiem_company_msg);
			viewHolder.positionLayout = (RelativeLayout) convertView
					.findViewById(R.id.personalcreersaddtiem_position);
			viewHolder.positionText = (TextView) convertView
					.findViewById(R.id.personalcreersaddtiem_company_position);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.personalcareers_item_title);
			viewHolder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.personalcareers_item_title_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The value "0" from getNickname is a marker for no year; the row then shows the year tip
		// string joined with the year label instead of the raw value.
		if (item.getNickname().equals("0")) {
			viewHolder.yearText.setText(context.getResources().getString(
					R.string.user_info_cereer_year_tip)
					+ context.getResources().getString(
							R.string.user_info_cereer_year));
		} else {
			viewHolder.yearText.setText(item.getNickname());
		}
		// INVISIBLE rather than GONE keeps the add button's space, so rows line up whether or not
		// they can be added to.
		if (item.isEnabled()) {
			viewHolder.addButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.addButton.setVisibility(View.INVISIBLE);
		}
		// The company field is filled from getAvatarUrl and the position field from getBirthday.
		viewHolder.companyText.setText(item.getAvatarUrl());
		viewHolder.positionText.setText(item.getBirthday());
		// Listeners are rebuilt on every call, so a recycled row never keeps the position of the
		// row it last showed.
		bindClickListeners(viewHolder, item, position);
		return convertView;
	}

	/**
	 * Year, delete and add listeners take only the position; company and position listeners also
	 * take the holder so the click can pass that row's layout view.
	 */
	private void bindClickListeners(ViewHolder viewHolder,
			final UserProfile item, final int position) {
		// Only the editing screen takes row taps; the read-only list has none.
		if (!(context instanceof com.melrenex.das18.ui.mine.persioninfo.PersonalCareersActivity)) {
			return;
		}
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		viewHolder.addButton.setOnClickListener(new AddClickListener(this, position));
		viewHolder.yearLayout.setOnClickListener(new YearClickListener(this, position));
		viewHolder.positionLayout.setOnClickListener(new PositionClickListener(this,
				position, viewHolder));
		viewHolder.companyLayout.setOnClickListener(new CompanyClickListener(this,
				position, viewHolder));
	}

	/**
	 * Caches the child views found once per inflation so later getView calls skip findViewById.
	 */
	class ViewHolder {
		TextView hintText;
		RelativeLayout yearLayout;
		TextView yearText;
		RelativeLayout companyLayout;
		TextView companyText;
		RelativeLayout positionLayout;
		TextView positionText;
		ImageButton addButton;
		ImageButton deleteButton;
		RelativeLayout titleLayout;
		TextView titleText;
	}
}
