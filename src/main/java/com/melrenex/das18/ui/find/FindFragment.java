/*
 * Hosts three tabs in a FragmentTabHost inside a root view that is inflated once and reused, plus
 * the header buttons. The constructor fixes the tab fragment classes. initViews runs on the first
 * onCreateView and pairs each class with a name from a string-array resource by index. The right
 * button opens a search activity chosen by selectedTab. The more and back icons swap visibility
 * with each other and broadcast a show or gone action. selectTab switches tabs only once the tab
 * host exists.
 */
package com.melrenex.das18.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseFragment;

public class FindFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Both actions are used by sendActionBroadcast as the intent action and also as its "action"
	 * extra.
	 */
	public static String REFRESH_SQUARE_SHOW_ACTION = "REFASH_SQUARE_SHOW";
	public static String REFRESH_SQUARE_GONE_ACTION = "REFASH_SQUARE_GONE";
	
	private String[] tabNames;
	private Class<?>[] tabFragmentClasses;
	private View rootView2;
	FragmentTabHost tabHost;
	private LayoutInflater inflater;
	ImageView backIcon, moreIcon;
	private RelativeLayout rightButton;
	/**
	 * Read by the right button to pick the search screen. It starts at 0, the first tab.
	 */
	int selectedTab;

	public FindFragment() {
		super();
		// Order matters: tab i is labelled with tabNames[i], so the string array needs at least
		// three entries or the loop in initViews throws an index error.
		tabFragmentClasses = new Class<?>[] {
				NewSquareFragment.class,
				NewZhiKeFragment.class,
				NewLunchesFragment.class, };
	}


	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews runs only when the view is first inflated, so listeners and tabs are never
		// added twice.
		if (rootView2 == null) {
			rootView2 = inflater.inflate(R.layout.new_find_fragment, null);
			initViews();
		}
		// The view is cached; detach it from its previous parent before reuse
		ViewGroup viewGroup = (ViewGroup) rootView2.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView2);
		}
		return rootView2;
	}
	
	// Sets up the header buttons and the tabs
	private void initViews() {
		backIcon = (ImageView) rootView2.findViewById(R.id.back);
		backIcon.setOnClickListener(this);
		
		moreIcon = (ImageView) rootView2.findViewById(R.id.more_icon);
		moreIcon.setOnClickListener(this);
		
		rightButton = (RelativeLayout) rootView2.findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
		
		tabNames = getHostActivity().getResources().getStringArray(R.array.findfragment_tab_name);
		inflater = LayoutInflater.from(getHostActivity());
		tabHost = (FragmentTabHost) rootView2.findViewById(android.R.id.tabhost);

		// setup must run before addTab. Tab content goes into R.id.rail_content through the child
		// fragment manager.
		tabHost.setup(
				this.getActivity(), this.getChildFragmentManager(), R.id.rail_content);
		int count = tabFragmentClasses.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(
					tabNames[i]).setIndicator(createTabView(i));
			
			tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
		}
		tabHost.setOnTabChangedListener(new FindTabChangeListener(this));

	}
	

	private View createTabView(int position) {
		View view = inflater.inflate(R.layout.fragment_tab_item_view, null);
		ImageView lineView = (ImageView) view
				.findViewById(R.id.fragment_tab_item_view_line);
		
		ImageView dot = (ImageView) view.findViewById(R.id.nav_red_cir);
		dot.setVisibility(View.GONE);
		
		TextView tab = (TextView) view.findViewById(R.id.textview);
		tab.setText(tabNames[position]);
		
		// Underline width follows the length of the tab title
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) lineView
				.getLayoutParams();
		float size = tab.getTextSize();
		// The width is character count times text size in pixels. For example, a two-character
		// title at 42px gives an 84px line.
		params.width = (int) (tab.getText().length()*size);
		
		lineView.setLayoutParams(params);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent intent = new Intent();
			intent.putExtra("position", selectedTab);
			// A selectedTab outside 0 to 2 starts no activity, but the intent is still built.
			if (selectedTab == 0) {
				openActivityWithIntent(SearchSquareActivity.class, intent);
			}else if (selectedTab == 1) {
				openActivityWithIntent(SearchZhiKeActivity.class, intent);
			}else if (selectedTab == 2) {
				openActivityWithIntent(SearchLunchActivity.class, intent);
			}
			break;
		case R.id.more_icon: 
			// The two icons toggle so that exactly one of them is visible after each click.
			moreIcon.setVisibility(View.GONE);
			backIcon.setVisibility(View.VISIBLE);
			
			sendActionBroadcast(REFRESH_SQUARE_SHOW_ACTION);
			
			break;
		case R.id.back: 
			moreIcon.setVisibility(View.VISIBLE);
			backIcon.setVisibility(View.GONE);
			sendActionBroadcast(REFRESH_SQUARE_GONE_ACTION);
			
			break;
		default:
			break;
		}
	}
	
	void sendActionBroadcast(String action) {
		Intent intent = new Intent(action);
		intent.putExtra("action", action);
		getHostActivity().sendBroadcast(intent);
	}

	public void selectTab(int tab) {
		// Before the first onCreateView the tab host is null, so the call is ignored.
		if (tabHost != null) {
			tabHost.setCurrentTab(tab);
		}
	}
}
