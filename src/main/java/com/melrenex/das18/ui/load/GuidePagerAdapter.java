/*
 * Shows the activity's guidePages list as ViewPager pages, adding a page's view when it is
 * instantiated and removing it when it is destroyed. The view itself is returned as the page key,
 * so isViewFromObject compares by identity.
 */
package com.melrenex.das18.ui.load;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动切换页面
 */
class GuidePagerAdapter extends PagerAdapter {
    final logoActivity activity;

    GuidePagerAdapter(logoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // guidePages must already be filled, since logoActivity builds it before calling
        // setAdapter.
        return activity.guidePages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.guidePages.get(position));
        return activity.guidePages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(activity.guidePages.get(position));
    }
}
