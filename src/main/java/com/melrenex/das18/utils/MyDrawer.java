/*
 * A SlidingDrawer that measures itself around a topOffset read from the android-namespace
 * attributes. The handle is measured first, and the content gets the remaining space along the
 * drawer's axis. The drawer's size along that axis is handle plus offset plus content; across it,
 * the larger of the two. An orientation of 1 or a missing attribute counts as vertical.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class MyDrawer extends SlidingDrawer {

	private int topOffset;
	private boolean vertical;

	
	public MyDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These are raw integer attribute values; when the attribute is absent the defaults are 1
		// (vertical) and 0.
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
		topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);	
		vertical = orientation==1;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);  
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);  
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);  
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        System.out.println("'=widthSpecSize=" + widthSpecSize);
        System.out.println("'=heightSpecSize=" + heightSpecSize);
        System.out.println("==mVertical==" + vertical);
		
		View handle = getHandle();   
		View content = getContent();   
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int height = 0, width = 0;
		if (vertical) {
			// With 1000 pixels available, a 60-pixel handle and an offset of 20, the content gets
			// 920 and the parent's mode is kept.
			int heightSpecSize2 = heightSpecSize - handle.getMeasuredHeight() - topOffset;
			int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(heightSpecSize2, heightSpecMode); 
			content.measure(widthMeasureSpec, heightMeasureSpec2);
			
			// The drawer's height is then 60 + 20 + the content's measured height, and its width
			// is the wider of content and handle.
			height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
			width = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > width)
				width = handle.getMeasuredWidth();
		} else {
			// Mirrors the vertical case along the width; the height becomes the taller of content
			// and handle.
			int widthSpecSize2 =  widthSpecSize - handle.getMeasuredWidth() - topOffset;
			int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSpecSize2, widthSpecMode); 
			getContent().measure(widthMeasureSpec2, heightMeasureSpec);  
			
			width = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
			height = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > height)
				height = handle.getMeasuredHeight();
		}
		setMeasuredDimension(width, height);
	}

}
