/*
 * Builds a popup menu as a vertical strip of white text items read from a string array resource,
 * with thin gray dividers between items, on the popu_bg background. The mode limits the count:
 * MODE_FULL shows up to three items, and any other mode shows up to two. Each text view gets its
 * index as its id and a ChoiceClickListener built with that index.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrenex.das18.R;

public class MenuPopup extends PopupWindow {
	public static final int MODE_SHORT = 1;
	public static final int MODE_FULL = 2;

	OnMenuItemClickListener listener;
	private Context context;
	private String[] menuItems;
	private LinearLayout container;

	public MenuPopup(Context context, int menuMode) {
		super(context);
		this.context = context;
		menuItems = this.context.getResources().getStringArray(R.array.qa_popu_wind_menu);
		container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL | Gravity.FILL_HORIZONTAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < menuItems.length; i++) {
			TextView text = new TextView(this.context);
			text.setText(menuItems[i]);
			text.setId(i);
			text.setTextSize(15);
			text.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams.gravity = Gravity.CENTER;
			text.setLayoutParams(lparams);
			text.setGravity(Gravity.CENTER);
			text.setOnClickListener(new ChoiceClickListener(this, text, i));
			container.addView(text);
			// no divider after the last item shown in this mode
			if (i == 2 || menuMode != MODE_FULL && i == 1) {
				break;
			}
			ImageView line = new ImageView(context);
			line.setBackgroundColor(this.context.getResources().getColor(R.color.gray_dan_dan));
			line.setId(3);
			// Divider size and margins are raw pixels: 2 wide and 40 tall, with margins of 10 left
			// and right, 3 on top, and 5 at the bottom after the override below.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.width = 2;
			params.height = 40;
			params.setMargins(10, 3, 10, 3);
			params.bottomMargin = 5;
			line.setLayoutParams(params);
			container.addView(line);

		}
		container.setGravity(Gravity.CENTER);
		container.setBackgroundResource(R.drawable.popu_bg);
		setContentView(container);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/***************************** Outter functions **************************************************************************************/

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int anchorId, int anchor, String weChatId);
	}

	public void setListener(OnMenuItemClickListener l) {
		this.listener = l;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Exceptions from dismissing are swallowed, and setFocusable(false) is skipped when
			// one occurs.
			this.setFocusable(false);
		} catch (Exception e) {

		}
	}

	@Override
	public int getHeight() {
		// Reports the background drawable's intrinsic height, not the measured content; the
		// constructor sets that background, so it is non-null.
		return container.getBackground().getIntrinsicHeight();
	}

}
