/*
 * A ListView with a pull-down header. init inflates listview_head, adds it as a header and posts a
 * ListHeaderRemover to it. While a drag moves downward with the first row visible, onTouchEvent
 * attaches the header if headerRemoved says it is detached and sets its height to the drag
 * distance. On release the header is shrunk to zero, hidden and removed. Every event is still
 * passed on to ListView.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;

public class ListViewYZ extends ListView {

	private LayoutInflater inflater;
	private int startY;
	private boolean touching = false;
	private boolean pullEnabled = true;

	View headerView;
	TextView headerTitle;
	
	boolean headerRemoved = true;
	private Context context;

	public final static int STATE_HIDDEN = 0;
	public final static int STATE_SHOWN = 1;
	float currentY;

	public ListViewYZ(Context context) {
		super(context);
		init(context);
	}

	public ListViewYZ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewYZ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	  /**
	   * Reads the default display's height in pixels on every call; it caps the header at one
	   * fifth of it.
	   */
	  public int getScreenHeight(){
		    DisplayMetrics metrics = new DisplayMetrics();
		    WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		    Display display = windowManager.getDefaultDisplay();
		    display.getMetrics(metrics);
		    return metrics.heightPixels;
		  }
	
	  public boolean isPullEnabled()
	  {
	    return pullEnabled;
	  }
	    
	
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.listview_head, null);
		headerTitle = (TextView)headerView.findViewById(R.id.list_head_title);
		addHeaderView(headerView);
		headerView.post(new ListHeaderRemover(this));
	}

	
	/**
	 * Leaves the header as a blank white strip by hiding its title.
	 */
	public void resetHeader(){
		if(headerView!=null){
			headerView.setBackgroundColor(getResources().getColor(R.color.white_bg));
			headerTitle.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {

		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// The anchor for drag distance, in pixels from the list's top.
			startY = (int) me.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				if (getFirstVisiblePosition() == 0) {
					currentY = me.getY();
					// A 20-pixel slop keeps small downward jitter from revealing the header.
					if(currentY - startY > 20){
						if (headerRemoved) {
							headerView.setVisibility(View.VISIBLE);
							addHeaderView(headerView);
							headerRemoved = false;
						}
						ViewGroup.LayoutParams params = headerView.getLayoutParams();
						// The height is updated only while it is at most a fifth of the screen: on
						// a 1920-pixel screen the cap is 384, so once a move sets 500 the header
						// stays at 500 until release.
						if(params.height<=getScreenHeight()/5){
							params.height = (int) (currentY - startY);
							headerView.setLayoutParams(params);
						}
			
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			
			touching = false;
			
			// shrink the header step by step, then remove it
			ViewGroup.LayoutParams params = headerView.getLayoutParams();
			// Lowers the height by 10 while it is non-negative: 45 steps through 35, 25, 15 and 5,
			// and the loop ends once it reaches -5.
			while (params.height >= 0) {
				params = headerView.getLayoutParams();
				params.height -= 10;
				if(params.height>=0){
					headerView.setLayoutParams(params);
				}
			}
			// The loop leaves the height negative, so it is pinned to 0 before the header is
			// hidden and detached; headerRemoved then lets the next pull attach it again.
			params.height = 0;
			headerView.setLayoutParams(params);
			headerView.setVisibility(View.GONE);
			removeHeaderView(headerView);
			headerRemoved = true;
			break;
		}
		return super.onTouchEvent(me);
	}

}
