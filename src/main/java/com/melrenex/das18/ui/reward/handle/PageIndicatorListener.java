/*
 * Keeps the row of dots under a pager in step with the selected page. Every dot in
 * bottomOvalLayout is reset to the plain oval, then the dot for the page gets the selected image.
 */
package com.melrenex.das18.ui.reward.handle;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.melrenex.das18.R;

/** Updates the page indicator dots when the pager changes page. */
class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    final XunFeiChatActivity activity;

    PageIndicatorListener(XunFeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is taken modulo 3, so pages 0, 3 and 6 all light the first dot.
        // bottomOvalLayout needs at least three ImageView children for this cast and lookup.
        int pageIndex = position % 3;
        for (int i = 0; i < activity.bottomOvalLayout.getChildCount(); i++) {
            ImageView image = (ImageView) activity.bottomOvalLayout.getChildAt(i);
            image.setImageResource(R.drawable.oval);
        }
        ImageView selectedImg = (ImageView) activity.bottomOvalLayout.getChildAt(pageIndex);
        selectedImg.setImageResource(R.drawable.oval_ed);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }
}
