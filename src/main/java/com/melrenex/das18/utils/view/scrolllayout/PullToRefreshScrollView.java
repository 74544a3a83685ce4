package com.melrenex.das18.utils.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * PullToRefreshBase around a ScrollView; callers add their content to getRefreshableView().
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return refreshableView.getScrollY() == 0;
    }

    /** True when the content fits, or is scrolled to its end. */
    @Override
    protected boolean isReadyForPullUp() {
        View content = refreshableView.getChildAt(0);
        if (content == null) {
            return true;
        }
        return refreshableView.getScrollY() >= content.getHeight() - refreshableView.getHeight();
    }
}
