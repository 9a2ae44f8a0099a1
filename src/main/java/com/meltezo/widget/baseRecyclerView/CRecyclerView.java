/*
 * Wraps a RecyclerView inside a SmartRefreshLayout inflated from one layout, and exposes
 * pull-to-refresh and load-more through a Mode. Every constructor inflates the layout first, and
 * the other methods rely on the view fields that step fills. A head view must be set before
 * setAdapter, because only setAdapter hands it to the adapter. finishRefreshing ends both refresh
 * and load-more, then tells the adapter that loading is complete, so it needs an adapter already
 * set.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bikan.novel.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.SmartRefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.footer.ClassicsFooter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.header.ClassicsHeader;

public class CRecyclerView extends FrameLayout {

  /**
   * Values are bit flags: PULL_FROM_START 1, PULL_FROM_END 2, and BOTH 3 is the two ORed together.
   * setMode switches on the constant itself, not on value.
   */
  public enum Mode {
    /**
     * Disable pull-refresh and pull-load for the view.
     */
    DISABLED(0x0),

    /**
     * Enable pull-refresh from the start/top for the view.
     */
    PULL_FROM_START(0x1),

    /**
     * Enable pull-load from the end/bottom for the view.
     */
    PULL_FROM_END(0x2),

    /**
     * Enable pull-refresh and pull-load for the view.
     */
    BOTH(0x3);

    private int value;

    private Mode(int value) {
      this.value = value;
    }

  }

  private ClassicsHeader header;
  private ClassicsFooter footer;

  private SmartRefreshLayout refreshLayout;

  /**
   * Held here until setAdapter passes it to the adapter as a header view.
   */
  private View headView;

  private View footView;

  private RecyclerView recyclerView;

  private BaseRecyclerAdapter adapter;

  /**
   * Starts as DISABLED, but the constructors do not call setMode, so the refresh layout keeps the
   * enable flags from its layout or library defaults until setMode runs.
   */
  private Mode mode;

  private RecyclerView.LayoutManager layoutManager;

  public CRecyclerView(Context context) {
    super(context);
    mode = Mode.DISABLED;
    initView();
  }

  public CRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mode = Mode.DISABLED;
    initView();
  }

  public CRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mode = Mode.DISABLED;
    initView();
  }

  private void initView() {
    // attachToRoot is true, so the inflated views become children of this FrameLayout and the
    // findViewById calls below can reach them.
    LayoutInflater.from(getContext()).inflate(R.layout.recycler_pull_to_refresh, this, true);
    refreshLayout = findViewById(R.id.refreshLayout);
    // With auto load-more on, the refresh layout can start a load on its own when the list nears
    // its end, without a pull.
    refreshLayout.setEnableAutoLoadMore(true);
    header = findViewById(R.id.refreshLayout_header);
    footer = findViewById(R.id.refreshLayout_footer);
    recyclerView = findViewById(R.id.recyclerView);
  }

  public void setAdapter(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
    this.adapter = adapter;
    this.layoutManager = layoutManager;
    recyclerView.setLayoutManager(layoutManager);
    if (this.adapter == null) {
      this.adapter = adapter;
    }
    // Header and footer views are added to the adapter before it is bound and attached, so they
    // are in place for the first layout.
    if (headView != null) {
      this.adapter.addHeaderView(headView);
    }
    if (footView != null) {
      this.adapter.addFooterView(footView);
    }
    this.adapter.bindToRecyclerView(recyclerView);
    this.recyclerView.setAdapter(this.adapter);
  }


  public BaseRecyclerAdapter getBaseAdapter() {
    return this.adapter;
  }

  /**
   * Ends any refresh and any load-more in progress, clears the adapter's loading state, and
   * re-enables this view.
   */
  public void finishRefreshing() {
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadMore();
    adapter.loadMoreComplete();
    setEnabled(true);
  }

  public View getHeadLayout() {
    if (adapter != null) {
      return adapter.getHeaderLayout();
    }
    return null;
  }

  public Mode getMode() {
    return mode;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /**
   * 获取滑动的距离
   */
  public int getScrolledDistance() {
    // Returns -1 when no layout manager is set, and 0 when the first visible item has no view.
    if (recyclerView.getLayoutManager() == null) {
      return -1;
    }
    // The cast requires a LinearLayoutManager or a subclass, such as a GridLayoutManager. A
    // staggered grid manager here throws a ClassCastException.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstPosition = layoutManager.findFirstVisibleItemPosition();
    View firstVisibleItem = layoutManager.findViewByPosition(firstPosition);
    // Assumes every item has the first visible item's height. For example, position 3, height 200
    // and top -50 give 3*200 - (-50) = 650.
    return firstVisibleItem != null
        ? firstPosition * firstVisibleItem.getHeight() - firstVisibleItem.getTop() : 0;
  }

  public void setHeadView(@NonNull View headView) {
    this.headView = headView;
  }

  /**
   * true starts a load-more right away, as if the user had pulled. false ends one in progress.
   */
  public void setLoadMore(boolean loadMore) {
    if (loadMore) {
      refreshLayout.autoLoadMore();
    } else {
      refreshLayout.finishLoadMore();
    }
  }

  public void setLoadMoreTxt(String txt) {
    footer.setRefreshLoadingTxt(txt);
  }

  /**
   * Maps each Mode to the refresh layout's two enable flags. default covers DISABLED.
   */
  public void setMode(Mode mode) {
    switch (mode) {
      case BOTH:
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        break;
      case PULL_FROM_END:
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        break;
      case PULL_FROM_START:
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        break;
      default:
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        break;
    }
    this.mode = mode;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    refreshLayout.setOnLoadMoreListener(listener);
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    refreshLayout.setOnRefreshListener(listener);
  }

  /**
   * true starts a refresh immediately. false ends the current one.
   */
  public void setRefreshing(boolean isRefresh) {
    if (isRefresh) {
      refreshLayout.autoRefresh();
    } else {
      refreshLayout.finishRefresh();
    }
  }

}
