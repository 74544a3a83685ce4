/*
 * Bottom-anchored, full-width dialog-style activity that shows a message from the launching intent
 * with a single acknowledge button. The cancel option is hidden, each | in the message becomes a
 * line break, and the TYPE_OUT_LOGIN type uses a smaller 14sp title. The button is handled by
 * FinishClickListener, and any touch event the views leave unconsumed finishes the activity.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ExitConfirmDialog;

public class MyLunchTipActivity extends Activity {
	private ExitConfirmDialog.OkCallback dialogBuilder;
	private ExitConfirmDialog.CancelCallback dialogListener;
	private LinearLayout cancelLayout;
	private LinearLayout okLayout;
	private TextView titleText, cancelText, okText;
	private LinearLayout titleLine;
	private String message;
	public static final String EXTRA_TYPE = "type";
	public static final String TYPE_OUT_LOGIN = "type_out_login";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_message_dialog);
		this.okLayout = (LinearLayout) findViewById(R.id.exit_dialog_ok);
		this.cancelLayout = (LinearLayout) findViewById(R.id.exit_dialog_cancel);
		this.titleText = (TextView) findViewById(R.id.title_txt);
		this.cancelText = (TextView) findViewById(R.id.cancle);
		this.okText = (TextView) findViewById(R.id.ok);
		this.titleLine = (LinearLayout) findViewById(R.id.title_line);
		this.cancelLayout.setVisibility(View.GONE);
		String type = getIntent().getStringExtra(EXTRA_TYPE);
		if (type != null && type.equals(TYPE_OUT_LOGIN)) {
			this.titleText.setTextSize(14.0f);
		}
		this.message = getIntent().getStringExtra("message");
		// The caller must supply the "message" extra for replace to work; e.g. "A|B" is shown on
		// two lines.
		this.message = this.message.replace("|", "\n");
		this.titleText.setText(this.message);
		this.okText.setText("知道了");
		this.okLayout.setOnClickListener(new FinishClickListener(this));
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The width is set to the screen width so the window spans the display, and the gravity
		// then pins it to the bottom.
		p.width = AppUtils.getScreenWidth(this);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event not consumed by a view closes the screen before the default handling
		// runs.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
