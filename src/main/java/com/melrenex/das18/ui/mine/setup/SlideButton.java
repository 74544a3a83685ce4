package com.melrenex.das18.ui.mine.setup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off slip switch: a rounded track (green when on, grey when off) with a white knob at the
 * right or left end. A tap, or a drag released on the other half, flips the state and tells the
 * listener; setToggleState changes the state silently.
 */
public class SlideButton extends View {

	private static final int COLOR_ON = 0xFF32BE5A;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean toggleState;
	private OnToggleStateChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/** Where the finger went down, or -1 when no touch is going on. */
	private float downX = -1;
	/** The knob's centre while dragging, or -1. */
	private float dragX = -1;

	public SlideButton(Context context) {
		super(context);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToggleState(boolean on) {
		toggleState = on;
		invalidate();
	}

	public boolean getToggleState() {
		return toggleState;
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(toggleState ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);
		float knobX = dragX >= 0 ? Math.max(radius, Math.min(w - radius, dragX))
				: (toggleState ? w - radius : radius);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(knobX, radius, radius - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > getWidth() / 8f) {
				dragX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean newState;
			if (dragX >= 0) {
				// A drag ends on the half where the finger was let go.
				newState = event.getX() > getWidth() / 2f;
			} else {
				newState = !toggleState;
			}
			downX = -1;
			dragX = -1;
			changeState(newState);
			break;
		case MotionEvent.ACTION_CANCEL:
			downX = -1;
			dragX = -1;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		changeState(!toggleState);
		return true;
	}

	private void changeState(boolean newState) {
		boolean changed = newState != toggleState;
		toggleState = newState;
		invalidate();
		if (changed && listener != null) {
			listener.onToggleStateChanged(newState);
		}
	}
}
