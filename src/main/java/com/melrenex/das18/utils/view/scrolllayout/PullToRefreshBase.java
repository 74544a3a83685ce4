package com.melrenex.das18.utils.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melrenex.das18.R;

/**
 * Vertical layout of header (R.layout.pull_to_refresh_header), refreshable view and footer
 * (R.layout.pull_to_load_footer). Header and footer sit outside the visible area (negative
 * padding); pulling scrolls this layout to reveal them. Releasing a fully shown header or footer
 * starts a refresh or load, which stays open until the matching ...Complete() call.
 *
 * @param <T> the refreshable view, created by the subclass
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** Finger travel is divided by this, so the layout follows at a slower pace. */
    private static final float OFFSET_RADIO = 2.5f;
    private static final int SCROLL_DURATION = 250;

    T refreshableView;
    private OnRefreshListener<T> listener;

    private View header;
    private View headerArrow;
    private View headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    private View footer;
    private View footerProgress;
    private TextView footerHint;
    private int headerHeight;
    private int footerHeight;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private int headerState = STATE_NORMAL;
    private int footerState = STATE_NORMAL;

    private final Scroller scroller;
    private final int touchSlop;
    private float lastY = -1;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerArrow = header.findViewById(R.id.pull_to_refresh_header_arrow);
        headerProgress = header.findViewById(R.id.pull_to_refresh_header_progressbar);
        headerHint = (TextView) header.findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.pull_to_refresh_header_time);
        footer = inflater.inflate(R.layout.pull_to_load_footer, this, false);
        footerProgress = footer.findViewById(R.id.pull_to_load_footer_progressbar);
        footerHint = (TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview);

        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Wrapped in a FrameLayout, as the original library does: callers give the refreshable
        // view FrameLayout.LayoutParams (BaseFragment.initLayoutParams).
        android.widget.FrameLayout wrapper = new android.widget.FrameLayout(context);
        wrapper.addView(refreshableView);
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderState(STATE_NORMAL);
        setFooterState(STATE_NORMAL);
        footer.setVisibility(View.INVISIBLE);
    }

    /** Creates the view that scrolls the content. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        header.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
        footer.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /** Text of the header's time line. */
    public void setLastUpdatedLabel(CharSequence label) {
        headerTime.setText(label);
    }

    /** Ends a pull-down refresh: the header closes. */
    public void onPullDownRefreshComplete() {
        if (headerState == STATE_LOADING) {
            setHeaderState(STATE_NORMAL);
            smoothScrollTo(0);
        }
    }

    /** Ends a pull-up load: the footer closes. */
    public void onPullUpRefreshComplete() {
        if (footerState == STATE_LOADING) {
            setFooterState(STATE_NORMAL);
            smoothScrollTo(0);
        }
    }

    /** Same as onPullDownRefreshComplete(). */
    public void onRefreshComplete() {
        onPullDownRefreshComplete();
    }

    /** Same as onPullUpRefreshComplete(). */
    public void onLoadMoreComplete() {
        onPullUpRefreshComplete();
    }

    /** Obfuscated name of onPullDownRefreshComplete(). */
    public void d() {
        onPullDownRefreshComplete();
    }

    /** Obfuscated name of onPullUpRefreshComplete(). */
    public void e() {
        onPullUpRefreshComplete();
    }

    /** Hides header and footer above and below the visible area once their sizes are known. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                headerHeight = header.getHeight();
                footerHeight = footer.getHeight();
                setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
            }
        });
    }

    private boolean isBusy() {
        return headerState == STATE_LOADING || footerState == STATE_LOADING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isBusy()) {
                    break;
                }
                float deltaY = ev.getY() - lastY;
                if (Math.abs(deltaY) > touchSlop) {
                    if ((pullRefreshEnabled && deltaY > 0 && isReadyForPullDown())
                            || (pullLoadEnabled && deltaY < 0 && isReadyForPullUp())
                            || getScrollY() != 0) {
                        lastY = ev.getY();
                        beingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    return false;
                }
                float deltaY = ev.getY() - lastY;
                lastY = ev.getY();
                int scrollY = getScrollY() - (int) (deltaY / OFFSET_RADIO);
                if ((scrollY < 0 && !pullRefreshEnabled) || (scrollY > 0 && !pullLoadEnabled)) {
                    scrollY = 0;
                }
                scrollTo(0, scrollY);
                // Fully shown means ready: releasing then refreshes or loads.
                int nextHeader = scrollY < 0 && -scrollY >= headerHeight ? STATE_READY : STATE_NORMAL;
                if (nextHeader != headerState) {
                    setHeaderState(nextHeader);
                }
                int nextFooter = scrollY > 0 && scrollY >= footerHeight ? STATE_READY : STATE_NORMAL;
                if (nextFooter != footerState) {
                    setFooterState(nextFooter);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                onRelease();
                return true;
            default:
                return beingDragged;
        }
    }

    private void onRelease() {
        if (headerState == STATE_READY) {
            setHeaderState(STATE_LOADING);
            smoothScrollTo(-headerHeight);
            if (listener != null) {
                listener.onPullDownToRefresh(this);
            }
        } else if (footerState == STATE_READY) {
            setFooterState(STATE_LOADING);
            smoothScrollTo(footerHeight);
            if (listener != null) {
                listener.onPullUpToRefresh(this);
            }
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        if (state == STATE_LOADING) {
            headerArrow.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText(R.string.pull_to_refresh_header_hint_loading);
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.INVISIBLE);
            // The arrow flips once releasing would refresh.
            headerArrow.setRotation(state == STATE_READY ? 180f : 0f);
            headerHint.setText(state == STATE_READY ? R.string.pull_to_refresh_header_hint_ready
                    : R.string.pull_to_refresh_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        if (state == STATE_LOADING) {
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.pull_to_refresh_header_hint_loading);
        } else {
            footerProgress.setVisibility(View.INVISIBLE);
            footerHint.setText(state == STATE_READY ? R.string.pull_to_refresh_footer_hint_ready
                    : R.string.pull_to_refresh_header_hint_normal2);
        }
    }

    /**
     * Refresh callbacks. Some implementers name them onPullDown/onPullUp; the defaults hand the
     * long names on to those, so whichever pair a listener implements is the one that runs.
     */
    public interface OnRefreshListener<V extends View> {
        /** The header was pulled and released: reload. */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onPullDown(refreshView);
        }

        /** The footer was pulled and released: load more. */
        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onPullUp(refreshView);
        }

        default void onPullDown(PullToRefreshBase<V> refreshView) {
        }

        default void onPullUp(PullToRefreshBase<V> refreshView) {
        }
    }

    /** A listener that handles both the pull down and the pull up itself. */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
        @Override
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        @Override
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
