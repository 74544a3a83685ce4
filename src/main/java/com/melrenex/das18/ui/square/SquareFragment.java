/*
 * A fragment with three tappable rows, each of which opens an activity: SquareActivity,
 * AllZhikeActivity or LunchListActivity. The inflated layout is kept in rootView and reused, so
 * initViews and its listeners run only on the first onCreateView.
 */
package com.melrenex.das18.ui.square;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.wqa.question.AllZhikeActivity;

public class SquareFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	public static final int REQUEST_CODE = 1048723;
	private LinearLayout squareLayout;
	private LinearLayout zhikeLayout;

	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private LinearLayout lunchesLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are looked up only when the layout is first inflated, and later calls return the
		// cached tree with its listeners still set.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.find_fragment, null);
			initViews();
		}
		// The view is reused, so detach it from its previous parent first
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so adding it to the new container while it is still
		// attached elsewhere would throw IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		squareLayout = (LinearLayout) rootView.findViewById(R.id.squ_lay);
		squareLayout.setOnClickListener(this);
		zhikeLayout = (LinearLayout) rootView.findViewById(R.id.zhike_lay);
		zhikeLayout.setOnClickListener(this);
		lunchesLayout = (LinearLayout) rootView.findViewById(R.id.lunches_lay);
		lunchesLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.squ_lay:
				openActivity(SquareActivity.class);
				break;
			case R.id.zhike_lay:
				openActivity(AllZhikeActivity.class);
				break;
			case R.id.lunches_lay:
				openActivity(LunchListActivity.class);
				break;
		}
	}
}
