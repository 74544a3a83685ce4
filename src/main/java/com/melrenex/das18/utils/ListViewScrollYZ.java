/*
 * A ListView whose onMeasure ignores the parent's height limit and measures tall enough to hold
 * all its rows.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewScrollYZ extends ListView {

	public ListViewScrollYZ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ListViewScrollYZ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewScrollYZ(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

	}
	
	// measure with an effectively unlimited height so every row is shown
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the bits a MeasureSpec reserves for size, since the
        // top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
