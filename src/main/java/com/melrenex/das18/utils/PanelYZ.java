/*
 * A drop-down panel placed by its top margin: 0 is fully open and -maxOffset fully closed. show
 * and showWithQuestion fill the panel_main_out views, start the panel closed at minus its height
 * and animate it open. Touches on the handle button go through a GestureDetector to this class:
 * onDown recomputes maxOffset, onScroll moves the margin with the finger, and onSingleTapUp
 * toggles. Animated moves run in ScrollAnimationTask, which applies 20-pixel steps on the UI
 * thread and fires the opened or closed listener at either end. Every move casts getLayoutParams
 * to LinearLayout.LayoutParams, so the panel needs a LinearLayout parent.
 */
package com.melrenex.das18.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;

public class PanelYZ extends LinearLayout implements
		GestureDetector.OnGestureListener {

	private static final int CLOSE_THRESHOLD = 40;
	/**
	 * Pixels per animation step; with the 10 ms sleep, a travel of 300 takes 15 steps.
	 */
	private static final int SCROLL_STEP = 20;
	/**
	 * Travel in pixels between open and closed; reset by show, showWithQuestion, resetPosition and
	 * onDown, and read by the animation task.
	 */
	int maxOffset = 0;
	boolean scrolled = false;

	private View panelView;
	private LinearLayout contentLayout;
	private RelativeLayout panelContent;
	private Context context;
	
	ImageButton handleButton;
	private RoundImageView headImage;
	private TextView msgText;
	private TextView dateText;
	private TextView tagText;

	private TextView nameText;

	private int offset;
	private float scrollDistance;
	GestureDetector gestureDetector;
	private PanelClosedListener closedListener = null;
	private PanelOpenedListener openedListener = null;

	private BitmapUtils bitmapUtils;

	public PanelYZ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PanelYZ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PanelYZ(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// init is public, so a repeat call first clears the previously inflated panel.
		removeAllViews();
		this.context = context;

		this.panelView = LayoutInflater.from(context).inflate(R.layout.panel_main_out ,null);

		handleButton = (ImageButton) panelView.findViewById(R.id.panel_main_out_handler);
		panelContent = (RelativeLayout) panelView.findViewById(R.id.panelContent);
		// addContent appends below the handle, in the panel's own root layout.
		contentLayout = (LinearLayout) panelView;
		headImage = (RoundImageView) panelView.findViewById(R.id.user_img);
		msgText = (TextView) panelView.findViewById(R.id.draw_context);
		dateText = (TextView) panelView.findViewById(R.id.data_time);
		tagText = (TextView) panelView.findViewById(R.id.panel_main_out_tag);
		nameText = (TextView) panelView.findViewById(R.id.panel_main_out_name);
		// Lets the message text scroll within its own bounds.
		msgText.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Only the handle button feeds the gesture detector; touches elsewhere on the panel do not
		// move it.
		handleButton.setOnTouchListener(this.touchListener);

		gestureDetector = new GestureDetector(this.context, this);
		// With long press off, a finger held still on the handle does not stop later scroll
		// callbacks.
		gestureDetector.setIsLongpressEnabled(false);

		addView(this.panelView);
		setBackgroundColor(context.getResources().getColor(R.color.white_bg));
		bitmapUtils = new BitmapUtils(context);
		// The head image shows fail_icon both while loading and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}

	  public int getScreenWidth(){
		    DisplayMetrics metrics = new DisplayMetrics();
		    WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		    Display defaultDisplay = windowManager.getDefaultDisplay();
		    defaultDisplay.getMetrics(metrics);
		    return metrics.widthPixels;
		  }

		  public int getScreenHeight(){
		    DisplayMetrics metrics = new DisplayMetrics();
		    WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		    Display defaultDisplay = windowManager.getDefaultDisplay();
		    defaultDisplay.getMetrics(metrics);
		    return metrics.heightPixels;
		  }
	
	public void show(String msg, String date, String tag, String imgUrl,String flag,String uid) {
		nameText.setVisibility(View.GONE);
		link = flag;
		// date must be non-null, since toString is called on it.
		dateText.setText(date.toString());
		msgText.setText(msg);
		tagText.setText(tag);
		headImage.setVisibility(View.VISIBLE);
		panelContent.setVisibility(View.VISIBLE);
		
		bitmapUtils.display(headImage, imgUrl);

		LayoutParams params = (LayoutParams) getLayoutParams();
		params.leftMargin = 0;
		params.rightMargin = 0;
		
		// Starts closed, at minus the layout height. A height of 300 gives margin -300 and
		// maxOffset 300; WRAP_CONTENT or MATCH_PARENT use the laid-out height.
		params.topMargin = -(params.height >= 0 ? params.height : getHeight());
		// maxOffset equals the starting distance, so one full animation reaches margin 0.
		maxOffset = Math.abs(params.topMargin);

		setLayoutParams(params);

		animateOpen();
		// Each call installs a new click listener built from this call's uid and flag.
		headImage.setOnClickListener(new ProfileCardClickListener(this,uid,flag));
	    
	}
	private String link;
	public  void showWithQuestion(String msg, String date, String tag, String imgUrl,String flag , String uid, String question) {
		link = flag;
		dateText.setText(date.toString());
		msgText.setText(msg);
		tagText.setText(tag);
		nameText.setVisibility(View.VISIBLE);
		// Only this variant shows nameText, with a fixed suffix after the question; show hides it
		// again.
		nameText.setText(question+"  问：");
		headImage.setVisibility(View.VISIBLE);
		panelContent.setVisibility(View.VISIBLE);
		
		bitmapUtils.display(headImage, imgUrl);

		LayoutParams params = (LayoutParams) getLayoutParams();
		params.leftMargin = 0;
		params.rightMargin = 0;
		
		params.topMargin = -(params.height >= 0 ? params.height : getHeight());
		maxOffset = Math.abs(params.topMargin);
		setLayoutParams(params);
		animateOpen();
		headImage.setOnClickListener(new ProfileCardClickListener(this,uid,flag));
	}


	public void setTag(String tag) {
		tagText.setText(tag);
	}
	public void setDateTime(String time) {
		dateText.setText(time.toString());
	}
	public void setMsg(String msg) {
		msgText.setText(msg);
	}

	public void setHeadIcon(int resId) {
		// Sets the background resource, not the image that bitmapUtils loads.
		headImage.setBackgroundResource(resId);
	}
	
	public void animateOpen() {
		// A positive step moves toward margin 0; drop_down_ is the icon used whenever the panel
		// opens, drop_down whenever it closes.
		new ScrollAnimationTask().execute(new Integer[]{SCROLL_STEP});
		handleButton.setImageResource(R.drawable.drop_down_);
	}

	/**
	 * Moves the margin by dragValue, clamped to the range -maxOffset to 0, then settle animates to
	 * whichever end the margin is nearer.
	 */
	public void dragBy(float dragValue) {
		LayoutParams params = (LayoutParams) getLayoutParams();

		if (params.topMargin < maxOffset && dragValue > 0) {
			params.topMargin = Math.min(params.topMargin + (int) dragValue, 0);
			setLayoutParams(params);
		}
		else if (params.topMargin > -maxOffset && dragValue <= 0) {
			params.topMargin = Math.max(params.topMargin + (int) dragValue,
					-maxOffset);
			setLayoutParams(params);
		}

		settle(params);
	}

	private void settle(LayoutParams params) {
		// The split is a quarter of the travel: with maxOffset 400, margins above -100 open,
		// margins below -100 close, and exactly -100 starts nothing.
		if (params.topMargin > -maxOffset / 4) {
			new ScrollAnimationTask().execute(new Integer[]{SCROLL_STEP});

			handleButton.setImageResource(R.drawable.drop_down_);
		} else if (params.topMargin < -maxOffset / 4) {
			new ScrollAnimationTask().execute(new Integer[]{-SCROLL_STEP});

			handleButton.setImageResource(R.drawable.drop_down);
		}
	}

	public void resetPosition() {
		int top = 0;
		// The closed panel leaves a strip of 100, 80 or 60 pixels visible on screens taller than
		// 1600, taller than 1000, or smaller; a 1920-pixel screen and a 500-pixel panel give top
		// -400 and maxOffset 400.
		if (getScreenHeight()>1600){
			 top = (int) (100-panelView.getHeight());
		}else if (getScreenHeight()>1000){
			 top = 80-panelView.getHeight();
		}else{
			 top = (int) (60-panelView.getHeight());
		}
		maxOffset = Math.abs(top);
		LayoutParams params = (LayoutParams) getLayoutParams();
		// Only a fully open panel is animated closed; a partly or fully closed one is left where
		// it is.
		if (params.topMargin >= 0) {
			new ScrollAnimationTask().execute(new Integer[]{-SCROLL_STEP});
			handleButton.setImageResource(R.drawable.drop_down);
		}
	}

	public void setPanelYZClosedEvent(PanelClosedListener listener) {
		this.closedListener = listener;
	}

	public void setPanelYZOpenedEvent(PanelOpenedListener listener) {
		this.openedListener = listener;
	}

	public void addContent(View v) {
		this.contentLayout.addView(v);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Each gesture starts by recomputing the same travel as resetPosition and clearing the
		// scroll state.
		int top = 0;
		if (getScreenHeight()>1600){
			 top = (int) (100-panelView.getHeight());
		}else if (getScreenHeight()>1000){
			 top = 80-panelView.getHeight();
		}else{
			 top = (int) (60-panelView.getHeight());
		}
		
		maxOffset = Math.abs(top);
		scrollDistance = 0.0f;
		scrolled = false;
		// The touch listener returns this false, so the handle button's own touch handling still
		// runs.
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LayoutParams params = (LayoutParams) getLayoutParams();
		// A 5-pixel tolerance counts a nearly open panel as open: margins below -5 open on tap,
		// all others close.
		if(params.topMargin< -5){
			new ScrollAnimationTask().execute(new Integer[]{SCROLL_STEP});

			handleButton.setImageResource(R.drawable.drop_down_);
		}else if(params.topMargin>= -5){
			new ScrollAnimationTask().execute(new Integer[]{-SCROLL_STEP});

			handleButton.setImageResource(R.drawable.drop_down);
		}
		
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		scrolled = true;

		// distanceY is previous Y minus current Y, so downward movement is positive.
		scrollDistance = -distanceY;

		LayoutParams params = (LayoutParams) getLayoutParams();

		// The new margin is clamped to the range -maxOffset to 0: margin -50 with a 30-pixel
		// downward move becomes -20, and a 70-pixel move stops at 0.
		if (params.topMargin < maxOffset && scrollDistance > 0) {
			params.topMargin = Math.min(params.topMargin + (int) scrollDistance, 0);
			setLayoutParams(params);
		}
		else if (params.topMargin > -maxOffset && scrollDistance < 0) {
			params.topMargin = Math.max(params.topMargin + (int) scrollDistance,
					-maxOffset);
			setLayoutParams(params);
		}

		// These fire on every scroll event that ends in the state: opened at margin 0, closed at
		// any margin below -300.
		if (params.topMargin == 0 && openedListener != null) {
			openedListener.onPanelOpened(PanelYZ.this);
		} else if (params.topMargin < -300 && closedListener != null) {
			closedListener.onPanelClosed(PanelYZ.this);
		}

		return false;
	}

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detector's result becomes the listener's result.
			return gestureDetector.onTouchEvent(event);
		}
	};

	// moves the panel margin step by step from a background thread
	class ScrollAnimationTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The Integer[] casts hold because every execute call and publishProgress here passes
			// an Integer array.
			return animateScroll((Integer[]) params);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			applyScrollStep((Integer[]) values);
		}

		protected Void animateScroll(Integer... yOffset) {
			// Ceiling division: maxOffset 410 with step 20 gives 20 remainder 10, so 21 steps,
			// enough to cross the full travel from either end.
			int loops = maxOffset % Math.abs(yOffset[0]) == 0 ? maxOffset/ Math.abs(yOffset[0]) : maxOffset/ Math.abs(yOffset[0]) + 1;
			for (int i = 0; i < loops; i++) {
				// Each step is delivered to onProgressUpdate on the UI thread, where the layout
				// params change; the sleep spaces steps about 10 ms apart.
				publishProgress(yOffset);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void applyScrollStep(Integer... yOffset) {
			LayoutParams params = (LayoutParams) getLayoutParams();

			// Steps are clamped at the ends, so the steps left over after reaching an end change
			// nothing but fire that end's listener again.
			if (yOffset[0] < 0)
				params.topMargin = Math.max(params.topMargin + yOffset[0], -maxOffset);
			else
				params.topMargin = Math.min(params.topMargin + yOffset[0], 0);

			if (params.topMargin >= 0 && openedListener != null) {
				openedListener.onPanelOpened(PanelYZ.this);
			} else if (params.topMargin <= -maxOffset && closedListener != null) {
				closedListener.onPanelClosed(PanelYZ.this);
			}

			setLayoutParams(params);
		}
	}

	/**
	 * clz becomes the intent's target and is started from the panel's context, which the cast
	 * requires to be an Activity.
	 */
	protected void startActivityWithAnimation(Class clz, Intent intent) {
		intent.setClass(context, clz);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Both callbacks receive the panel itself.
	 */
	public interface PanelOpenedListener {
		public void onPanelOpened(View panel);
	}

	public interface PanelClosedListener {
		public void onPanelClosed(View panel);
	}
	

}
