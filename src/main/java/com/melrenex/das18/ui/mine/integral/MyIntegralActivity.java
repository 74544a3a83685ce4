/*
 * Inflates bankslist_layout as its content and returns itself as the BaseActivity context; no
 * views are wired up beyond the layout.
 */
package com.melrenex.das18.ui.mine.integral;

import android.os.Bundle;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

public class MyIntegralActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankslist_layout);
		setupViews();
	}

	private void setupViews() {
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

}
