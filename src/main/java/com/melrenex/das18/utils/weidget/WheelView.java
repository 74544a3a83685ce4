package com.melrenex.das18.utils.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.melrenex.das18.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the adapter's row views around the current item, which sits in
 * the middle under R.drawable.wheel_val. Dragging or flinging moves the current item; each change
 * is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Row height, in dp, used when the rows report none. */
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    private AbstractWheelAdapter adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    private int itemHeight;
    /** How far, in px, the rows are shifted down from their resting place while dragging. */
    private int scrollOffset;
    /** Row views got from the adapter, by index; cleared when the adapter changes. */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Scroller scroller;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private int lastTouchY;
    private int minFlingVelocity;
    private Drawable centerDrawable;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
    }

    /** Number of rows the wheel is tall. */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Moves to index (kept within the rows), telling the listeners if it changed. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        int count = getItemCount();
        if (count > 0) {
            index = Math.max(0, Math.min(index, count - 1));
        }
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private View getItem(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = adapter.getItemView(index, null, null);
            itemViews.put(index, view);
        }
        return view;
    }

    /** Height of one row: the first row's measured height. */
    private int getItemHeight() {
        if (itemHeight == 0 && getItemCount() > 0) {
            View view = getItem(0);
            if (view != null) {
                int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight == 0) {
            return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int rowHeight = getItemHeight();
        int width = getWidth();
        int centerTop = (getHeight() - rowHeight) / 2;
        int range = getHeight() / (2 * rowHeight) + 2;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View view = getItem(index);
            if (view == null) {
                continue;
            }
            if (view.getWidth() != width || view.getHeight() != rowHeight) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, rowHeight);
            }
            canvas.save();
            canvas.translate(0, centerTop + i * rowHeight + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, width, centerTop + rowHeight);
            centerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = (int) event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                doScroll(y - lastTouchY);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    /**
     * Shifts the rows by dy px (down is positive, toward earlier items). Whole rows passed change
     * the current item; the wheel stops at the first and last item.
     */
    private void doScroll(int dy) {
        int rowHeight = getItemHeight();
        int count = getItemCount();
        scrollOffset += dy;
        int target = currentItem - scrollOffset / rowHeight;
        target = Math.max(0, Math.min(target, count - 1));
        scrollOffset -= (currentItem - target) * rowHeight;
        if ((target == 0 && scrollOffset > 0) || (target == count - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        changeCurrentItem(target);
        invalidate();
    }

    /** Snaps to the nearest row once dragging or flinging ends. */
    private void justify() {
        int rowHeight = getItemHeight();
        int target = currentItem;
        if (scrollOffset > rowHeight / 2) {
            target--;
        } else if (scrollOffset < -rowHeight / 2) {
            target++;
        }
        scrollOffset = 0;
        changeCurrentItem(Math.max(0, Math.min(target, getItemCount() - 1)));
        invalidate();
    }
}
