/*
 * Builds a 48dp-high bar, 100dp narrower than the screen, holding the qa_del button and the all
 * and all_un controls. All three share one ManagerClickListener. It reads the package-private
 * fields here and passes an action code to the listener set with setListener.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;

public class HelpManagerPopup extends PopupWindow {
	Button delButton;

	private View contentView;
	private Context context;
	OnManagerActionListener listener;
	/**
	 * Initialised at the field, so it already exists when the constructor body attaches it to the
	 * three views.
	 */
	private View.OnClickListener clickListener = new ManagerClickListener(this);
	LinearLayout allButton;
	LinearLayout allUnButton;

	public HelpManagerPopup(Context context) {
		super(context);
		setAnimationStyle(R.anim.fade_in);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(R.layout.qa_help_manager, null);

		delButton = (Button) contentView.findViewById(R.id.qa_del);
		delButton.setOnClickListener(clickListener);
		allButton = (LinearLayout) contentView.findViewById(R.id.qa_help_manager_all);
		allButton.setOnClickListener(clickListener);
		allUnButton = (LinearLayout) contentView.findViewById(R.id.qa_help_manager_all_un);
		allUnButton.setOnClickListener(clickListener);

		setContentView(contentView);
		setWidth(AppUtils.getScreenWidth(this.context) - AppUtils.dpToPx(this.context, 100));
		setHeight(AppUtils.dpToPx(this.context, 48));
	}

	public interface OnManagerActionListener {
		void onAction(String id, int action);
	}

	public void setListener(OnManagerActionListener listener) {
		// Must be set before any of the three controls is clicked, because the click handler calls
		// it without a null check.
		this.listener = listener;
	}
}
