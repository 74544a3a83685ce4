/*
 * Dialog used both while listening, where an icon shows the input volume, and for error text,
 * where applyErrorStyle hides that icon area. Construction inflates the layout, sets the window
 * width to two thirds of the display width and wires the OK area. dismiss() and the OK handler
 * each run the DismissCallback and then clear it, so the callback fires once for each time it is
 * set.
 */
package com.melrenex.das18.speech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;

public class SpeechDialog extends Dialog {

	private TextView titleText;
	private TextView okText;

	private LinearLayout okLayout;
	private RelativeLayout titleLine;
	View contentView;
	ImageView iconView;

	private Context context;

	private boolean active = true;

	/**
	 * Indexed by the 0 to 5 level from setVolumeLevel; slot 0 holds no drawable, so
	 * setBackgroundResource(0) clears the icon when the level is silent.
	 */
	int volumeIcons[] = {
		0,
		R.drawable.voice_1,
		R.drawable.voice_2,
		R.drawable.voice_3,
		R.drawable.voice_4,
		R.drawable.voice_5 };
	DismissCallback dismissCallback;
	public interface DismissCallback {
		public void onDismiss();
	}

 
	public void setTitleText(String text) {
		if (titleText != null) {
			titleText.setText(text);
		}
		if (okText != null) {
			okText.setText(context.getResources().getString(R.string.ok));
		}
	}

	/**
	 * Example: level 10 falls in the 7 to 12 band and gives index 2, so voice_2 is shown, and
	 * anything above 24 gives index 5. Because the update is posted to the icon view, it runs on
	 * the UI thread whatever thread calls this.
	 */
	public void setVolumeLevel(int level) {
		// 音量映射为0-5级图标
		int levelId = 0;
		if (level == 0) {
			levelId = 0;
		} else if (level <= 6) {
			levelId = 1;
		} else if (level <= 12) {
			levelId = 2;
		} else if (level <= 18) {
			levelId = 3;
		} else if (level <= 24) {
			levelId = 4;
		} else {
			levelId = 5;
		}

		if (iconView != null) {
			iconView.post(new LevelIconUpdater(this, levelId));
		}
	}

	protected SpeechDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	protected SpeechDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	/**
	 * The context must be an Activity, because it is cast to read the display size. A display 1080
	 * pixels wide gives a dialog width of 1080*2/3 = 720.
	 */
	public void initView(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.speech_dialog, null);
		setContentView(contentView, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		getWindow().setGravity(Gravity.CENTER);
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.width = display.getWidth() * 2 / 3;

		getWindow().setAttributes(params);

		okLayout = (LinearLayout) contentView
				.findViewById(R.id.exit_dialog_ok);
		titleText = (TextView) contentView.findViewById(R.id.title_txt);
		okText = (TextView) contentView.findViewById(R.id.ok);
		titleLine = (RelativeLayout) contentView.findViewById(R.id.title_line);
		iconView = (ImageView) contentView.findViewById(R.id.speech_dialog_icon);
		setCanceledOnTouchOutside(false);

		okLayout.setOnClickListener(new OkClickListener(this));
	}

	/**
	 * Hides the speech icon block and recolours the title; it does nothing if no content view was
	 * inflated.
	 */
	public void applyErrorStyle() {
		if (contentView != null) {
			RelativeLayout speechIcon = (RelativeLayout) contentView
					.findViewById(R.id.speech_dialog_layout);
			speechIcon.setVisibility(View.GONE);
			titleText.setTextColor(context.getResources().getColor(
					R.color.home_bg));
		}
	}

	/**
	 * Closes the window first, then runs the callback and clears it, so isShowing() already
	 * returns false inside the callback.
	 */
	public void dismiss() {
		super.dismiss();
		if (dismissCallback != null) {
			dismissCallback.onDismiss();
			dismissCallback = null;
		}
	}

	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
}
