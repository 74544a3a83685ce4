/*
 * A popup holding one EditText, sized to two thirds of the screen width less 20dp. It starts with
 * the given text, its length capped, and the caret at the end. A TrimTextWatcher strips leading
 * whitespace as the user types. Each dismissal hands the current text to the registered
 * OnConfirmListener and then hides the soft keyboard of the owning activity.
 */
package com.melrenex.das18.ui.mine.popupedit;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;

public class EditPopupWindow extends PopupWindow {
	Context context;
	View contentView;
	EditText editText;
	OnConfirmListener listener;

	public interface OnConfirmListener {
		void onConfirm(String text);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * lenght sets the maximum number of characters through an InputFilter.LengthFilter; the edit
	 * box is 45dp tall inside a 48dp popup.
	 */
	public EditPopupWindow(Context context, String text, int lenght) {
		super(context);
		this.context = context;
		this.contentView = LayoutInflater.from(this.context).inflate(
				R.layout.popu_edit, null);

		this.editText = (EditText) contentView
				.findViewById(R.id.popu_edit_edit);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.editText
				.getLayoutParams();
		layoutParams.width = AppUtils.getScreenWidth(this.context) * 2 / 3
				- AppUtils.dpToPx(context, 20.0F);
		layoutParams.height = AppUtils.dpToPx(this.context, 45.0F);
		this.editText.setLayoutParams(layoutParams);
		this.editText.setText(text);
		this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lenght)});
		// The caret is placed at the end of the starting text.
		this.editText.setSelection(this.editText.getText().toString().length());
		this.editText.addTextChangedListener(new TrimTextWatcher(this));
		setContentView(contentView);
		// A focusable popup is needed for the EditText inside it to receive keyboard input.
		setFocusable(true);
		editText.setFocusable(true);

		setWidth(AppUtils.getScreenWidth(context) * 2 / 3
				- AppUtils.dpToPx(context, 20.0F));
		setHeight(AppUtils.dpToPx(context, 48.0F));
	}

	/**
	 * Any dismissal reports the text, including closing without an explicit confirm, and there is
	 * no separate cancel path. The context must be an Activity for the keyboard-hiding cast to
	 * work.
	 */
	@Override
	public void dismiss() {
		if (listener != null)
			listener.onConfirm(editText.getText().toString());
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.dismiss();
	}
}
