/*
 * Feeds a fragment pager from a fixed list: position i returns list item i. The list is held by
 * reference, not copied.
 */
package com.melrenex.das18.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class mainAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public mainAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fragments = list;
	}

	@Override
	public Fragment getItem(int position) {
		// A null list makes every item null and the count 0, so the pager shows no pages.
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

}
