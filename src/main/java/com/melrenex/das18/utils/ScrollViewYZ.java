/*
 * Scroll container for pull-down gestures. While the view sits at its top and the finger drags
 * downward, it reports the pull distance to a ScrollListener. On release it plays a rebound by
 * publishing shrinking offsets from a background task. onInterceptTouchEvent takes downward drags
 * away from child views so that onTouchEvent sees them. The touch fields are shared between these
 * handlers and ReboundTask, and the loading flag lets a new touch stop a rebound that is running.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ScrollViewYZ extends ScrollView implements AbsListView.OnScrollListener  {

	
	/**
	 * offset is the pull in pixels; animate is false while dragging and true for rebound steps.
	 */
	public  static interface ScrollListener{
		 public abstract void onPullOffset(int offset,boolean animate);
	}
	private ScrollListener scrollListener;
	private boolean loading = false;
	private int scrollOffset = 0;
	private LinearLayout contentLayout;

	public ScrollViewYZ(Context context, AttributeSet attrs, int defStyle) {   
        super(context, attrs, defStyle);   
        initView(context);   
    }  
    
    public ScrollViewYZ(Context context, AttributeSet attrs) {   
        super(context, attrs);   
        initView(context);   
    }  
    
    public ScrollViewYZ(Context context) {   
        super(context);   
        initView(context);   
    }  
    
    private void initView(Context context) {   
    }

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		super.onScrollChanged(x, y, oldX, oldY); 
	}
	
    
    boolean downPending=true;//标记是否刚刚按下屏幕
    int downY;//按下屏幕时的y坐标
    int moveY;//移动时候的y坐标
    /**
     * Holds the pull measured before the top-of-content branch took over. It is subtracted so that
     * the reported offset starts near zero when the view reaches its top during a drag.
     */
    int pullDistance=0;
    float interceptDownY=0;
    float interceptMoveY=0;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch(event.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		// Raw screen y. The first MOVE replaces it with a view-relative y, the same
    		// coordinates moveY uses.
    		downY=(int) event.getRawY();
    		// Clearing loading stops a rebound that is already running, because ReboundTask checks
    		// it between steps.
    		loading=false;
    		break;
    	case MotionEvent.ACTION_MOVE:
    		loading=false;
    		if(downPending){
    			downPending=!downPending;
    			downY=(int) event.getY();
    		}
    		moveY=(int) event.getY();
    		if(moveY>downY)
    		{
    			// Needs scroll position 0 and more than 10 px of pull. Example: downY 100,
    			// pullDistance 200 from an earlier move, and moveY 350 give an offset of 50.
    			// Returning true keeps the ScrollView itself from scrolling.
    			if(this.getScrollY()==0&&moveY-downY>10)
    			{
    				// setOnScrollListener must have been called before a pull reaches this line.
    				scrollListener.onPullOffset(moveY-downY-pullDistance,false);
    				return true;
    			}else
    			{
    				pullDistance=moveY-downY;
    				return super.onTouchEvent(event);
    			}	
    		}
    		return super.onTouchEvent(event);
    		
    	case MotionEvent.ACTION_UP:
    		// State is reset for the next gesture only when a listener is set, and the rebound
    		// starts only if the view is still at its top.
    		if(scrollListener!=null)
    		{
    			downPending=true;
    			pullDistance=0;
    			loading=true;
    			if(this.getScrollY()==0)
    			new ReboundTask().execute(new Integer[]{-1});
    		}
    		break;
    	}
    	 return super.onTouchEvent(event);
    }
    
    
    
 
    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Claims downward drags of more than 5 px from the press point, which is below the 10 px
    	// that onTouchEvent needs before it reports a pull.
    	switch(ev.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		interceptDownY=ev.getY();
    		break;
    	case MotionEvent.ACTION_MOVE:
    		interceptMoveY=ev.getY();
    		if(interceptMoveY-interceptDownY>5)
    		{
    			return true;
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		interceptDownY=0;
    		interceptMoveY=0;
    		break;
    	}
    	return super.onInterceptTouchEvent(ev);
    }
    
    public void setOnScrollListener(ScrollListener listener)
	{
		this.scrollListener=listener;
	}
    
    class ReboundTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params){
			return animateBack((Integer[]) params);
		}

		@Override
		protected void onProgressUpdate(Object... values){
			notifyProgress((Integer[]) values);
		}
		
		/**
		 * Starts from the last pull divided by 1.8 and steps down by 18 every 5 ms. Example: a
		 * pull of 180 gives 100, then offsets 82, 64, 46, 28, 10 and -8; -8 is below 10 and ends
		 * the loop.
		 */
		protected Void animateBack(Integer... params){
			
			int dist = (int) ((ScrollViewYZ.this.moveY - ScrollViewYZ.this.downY)/1.8);
			while (dist >= 0){
				dist -= 18;
				publishProgress(new Integer[]{dist});
				if (dist< 10){
					 break;
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Ends early when a new touch has cleared loading.
				if(!ScrollViewYZ.this.loading){
					break;
				}
			}
			
			return null;
		}
		
		/**
		 * Runs on the UI thread through onProgressUpdate, so the listener can update views.
		 */
		protected void notifyProgress(Integer... values){
			ScrollViewYZ.this.scrollListener.onPullOffset(values[0],true);
		}
    	
    }


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Logs every scroll callback at error level; it fires only if this object is registered as
		// a list's scroll listener.
		Log.e("MAIN", "firstVisibleItem:"+firstVisibleItem+"visibleItemCount:"+visibleItemCount+"totalItemCount:"+totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
