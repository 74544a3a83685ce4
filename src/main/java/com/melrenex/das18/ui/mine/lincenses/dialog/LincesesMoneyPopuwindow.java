/*
 * Shows one of two image drawables as a dialog-style activity, picked by the "index" extra of the
 * launching intent, and closes on any touch.
 */
package com.melrenex.das18.ui.mine.lincenses.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melrenex.das18.R;

public class LincesesMoneyPopuwindow extends Activity {
	
	private int [] imageResIds=new int [] {
			R.drawable.liniceses_red_5,R.drawable.liniceses_red_8
	};
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linceses_money_dialog);
		imageView=(ImageView) findViewById(R.id.linceses_money_diloag_image);
		Intent intent=getIntent();
		// A missing extra yields 0, the first drawable; 1 selects the second.
		int index=intent.getIntExtra("index", 0);
		
		imageView.setImageResource(imageResIds[index]);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, even the first down event, finishes the activity.
		finish();
		return super.onTouchEvent(event);
	}
	
}
