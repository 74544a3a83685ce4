/*
 * Supplies a pager with pages taken from a list of views that are already built, adding each page
 * to the container when it is instantiated and removing it when it is destroyed. The view itself
 * serves as the page key.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GiftsAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private Context context;

    public GiftsAdapter(Context context, ArrayList<View> views) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged treat every page as gone, so the
        // pager destroys all pages and instantiates them again from the list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
