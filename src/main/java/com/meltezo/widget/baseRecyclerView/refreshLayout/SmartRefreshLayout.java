/*
 * Lays out a header, one content view and a footer, and moves them together by giving every child
 * the same translationY. A downward drag that begins with the content at its top follows the
 * finger at half speed. Releasing it at or past the header height starts a refresh. Scrolling a
 * RecyclerView to its bottom starts a load. The refreshing and loading flags keep the two from
 * overlapping, and repeated starts do nothing until finishRefresh or finishLoadMore clears them.
 * The header, footer and matching listener must be set before a refresh or load starts.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.footer.ClassicsFooter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.header.ClassicsHeader;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

/**
 * Holds a ClassicsHeader, the content list and a ClassicsFooter. The header sits above the list
 * and the footer below it; all three move together by one offset. Pulling the list down past the
 * header height refreshes; scrolling to the end of a RecyclerView loads more.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;

    private boolean enableRefresh;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are sorted by class, and any other child becomes the content, so with several
        // such children the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else {
                content = child;
            }
        }
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy means the list moved toward its end, and
                    // canScrollVertically(1) being false means the end is reached; autoLoadMore
                    // still checks enableLoadMore and the flags.
                    if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                // The content fills the layout exactly, while header and footer measure their own
                // height without a bound.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header sits one own height above the top and the footer just below the bottom,
            // both hidden until translated in. For example, height 800 with a 60 px header gives
            // header -60..0, content 0..800, footer 800..860.
            int top = child == header ? -child.getMeasuredHeight() : child == footer ? b - t : 0;
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }

    /**
     * A drag starts when the finger moves down while the list is at its top.
     */
    private boolean checkDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Needs refresh enabled, no refresh or load running, a downward move past the touch
            // slop and content that cannot scroll further up. Once true it stays true until the
            // next ACTION_DOWN or a release.
            dragging = enableRefresh && !refreshing && !loading && ev.getY() - downY > touchSlop
                    && !content.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the content, and onTouchEvent then receives the
        // rest of it.
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!checkDrag(ev)) {
            // Claiming ACTION_DOWN keeps later events of a gesture that no child took coming to
            // this view.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // Half the finger's travel and never negative; 301 px down gives 150.
        int offset = Math.max(0, (int) (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(offset);
                // The header switches to its release text once the offset reaches its own height.
                header.onPulling(offset >= header.getHeight());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, with a 60 px header, 130 px of travel gives 65 and refreshes, while
                // 100 px gives 50 and springs back.
                if (offset >= header.getHeight()) {
                    autoRefresh();
                } else {
                    animateTo(0);
                }
                break;
        }
        return true;
    }

    private void moveTo(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            // A running animation is cancelled first so it cannot overwrite the position the
            // finger sets.
            getChildAt(i).animate().cancel();
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateTo(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child animates to the same offset over 250 ms, so header, content and footer
            // stay aligned.
            getChildAt(i).animate().translationY(offset).setDuration(250);
        }
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Shows the header in its refreshing state and calls the refresh listener.
     */
    @Override
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.onRefreshing();
        // An offset of the header's height leaves the header fully shown above the content.
        animateTo(header.getHeight());
        refreshListener.onRefresh(this);
    }

    /**
     * Shows the footer with its loading text and calls the load-more listener.
     */
    @Override
    public void autoLoadMore() {
        // Loads start only when enabled and nothing else runs; the listener must call
        // finishLoadMore before another load can start.
        if (!enableLoadMore || loading || refreshing) {
            return;
        }
        loading = true;
        // A negative offset lifts everything by the footer height, so the footer shows at the
        // bottom.
        animateTo(-footer.getHeight());
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        // Only a running refresh is finished; a second call does nothing.
        if (refreshing) {
            refreshing = false;
            header.onFinish();
            animateTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (loading) {
            loading = false;
            animateTo(0);
        }
    }
}
