package com.melrenex.das18.utils.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;

/**
 * ListView with a pull-down-to-refresh header (R.layout.xlistview_header) and a load-more footer
 * (R.layout.xlistview_footer). The header is always list position 0, so data rows start at 1.
 * Pulling the header past its height and releasing starts a refresh; pulling the footer up, or
 * tapping it, starts a load-more. Callers end them with stopRefresh() and stopLoadMore().
 */
public class XListView extends ListView {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** Finger travel is divided by this, so the header follows at a slower pace. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Footer pull, in px, past which releasing loads more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private float lastY = -1;
    private IXListViewListener listener;

    // Header: a container whose height is the visible part of the header layout.
    private FrameLayout headerContainer;
    private int headerContentHeight;
    private View headerContent;
    private View headerArrow;
    private View headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    private int headerState = STATE_NORMAL;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;

    // Footer: pulled up by raising its bottom padding.
    private View footerView;
    private View footerContent;
    private View footerProgress;
    private TextView footerHint;
    private boolean pullLoadEnabled;
    private boolean loading = false;
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.xlistview_header, null);
        // The list measures its header at its natural height, so the visible height is the
        // explicit height of an inner container, with the header kept at full size and aligned to
        // the container's bottom.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerContentHeight = header.getMeasuredHeight();
        headerContainer = new FrameLayout(context);
        headerContainer.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                headerContentHeight > 0 ? headerContentHeight : FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        LinearLayout headerWrapper = new LinearLayout(context);
        headerWrapper.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerArrow = header.findViewById(R.id.xlistview_header_arrow);
        headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        setHeaderState(STATE_NORMAL);
        addHeaderView(headerWrapper);

        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // Load-more starts switched off; callers turn it on with setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    /** The footer is added here, once, so it stays below every data row. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /** Refresh and load-more callbacks; either listener interface may be given. */
    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /** When off, the footer is hidden and neither pulling nor tapping it loads more. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            footerContent.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            setHeaderState(STATE_NORMAL);
        }
    }

    /** Ends a load-more: the footer shows its idle hint again. */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /** Shows the text in the header's time line; callers pass the whole "last updated" label. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderHeight() > getHeaderContentHeight() ? STATE_READY : STATE_NORMAL);
                    setSelection(0);
                } else if (pullLoadEnabled && !loading && getLastVisiblePosition() == getCount() - 1
                        && (footerView.getPaddingBottom() > 0 || deltaY < 0)) {
                    int bottom = Math.max(0, (int) (footerView.getPaddingBottom() - deltaY / OFFSET_RADIO));
                    footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(),
                            footerView.getPaddingRight(), bottom);
                    setFooterState(bottom > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getHeaderHeight() > 0) {
                    if (pullRefreshEnabled && !refreshing && headerState == STATE_READY) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    setHeaderHeight(refreshing ? getHeaderContentHeight() : 0);
                }
                if (footerView.getPaddingBottom() > 0) {
                    boolean ready = footerView.getPaddingBottom() > PULL_LOAD_MORE_DELTA;
                    footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(),
                            footerView.getPaddingRight(), 0);
                    if (ready) {
                        startLoadMore();
                    } else if (!loading) {
                        setFooterState(STATE_NORMAL);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    /** Full height of the header layout. */
    private int getHeaderContentHeight() {
        return headerContentHeight > 0 ? headerContentHeight : headerContainer.getChildAt(0).getHeight();
    }

    private void setHeaderState(int state) {
        headerState = state;
        if (state == STATE_LOADING) {
            headerArrow.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.INVISIBLE);
            // The arrow points down while pulling and flips once releasing would refresh.
            headerArrow.setRotation(state == STATE_READY ? 180f : 0f);
            headerHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setVisibility(View.INVISIBLE);
        } else {
            footerProgress.setVisibility(View.INVISIBLE);
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                    : R.string.xlistview_footer_hint_normal);
        }
    }

    /** Refresh and load-more callbacks. */
    public interface IXListViewListener {
        /** The header was pulled and released: reload from the first page. */
        void onRefresh();

        /** The footer was pulled up or tapped: load the next page. */
        void onLoadMore();
    }

    /**
     * The same callbacks under the name most screens use. Some implementers name them
     * onRefreshStart/onLoadMoreStart; the defaults hand onRefresh and onLoadMore on to those, so
     * whichever pair a screen implements is the one that runs.
     */
    public interface XListViewListener extends IXListViewListener {
        @Override
        default void onRefresh() {
            onRefreshStart();
        }

        @Override
        default void onLoadMore() {
            onLoadMoreStart();
        }

        default void onRefreshStart() {
        }

        default void onLoadMoreStart() {
        }
    }
}
