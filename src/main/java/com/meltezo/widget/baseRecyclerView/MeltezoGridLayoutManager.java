/*
 * A GridLayoutManager whose prefetch, layout and horizontal scroll calls catch any exception
 * thrown by the superclass and report it through DebugLog instead of letting it propagate. Each
 * report message joins the method name, the exception message, tag and the app version name with
 * underscores. Vertical scrolling is gated by a flag, and predictive item animations are turned
 * off.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meltezo.commonutil.PackageUtil;
import com.meltezo.commonutil.log.DebugLog;

/**
 * GridLayoutManager that reports exceptions thrown during prefetch, layout and scrolling
 * instead of crashing.
 */
public class MeltezoGridLayoutManager extends GridLayoutManager {

  /**
   * While true, canScrollVertically defers to the superclass. Once false, it reports no vertical
   * scrolling whatever the orientation.
   */
  private boolean scrollVerticalEnabled = true;

  /**
   * Identifies the owner in reports. It is both part of each message and the tag argument to
   * DebugLog.
   */
  private String tag;

  public MeltezoGridLayoutManager(Context context, int spanCount, String tag) {
    super(context, spanCount);
    this.tag = tag;
  }

  @Override
  public boolean canScrollVertically() {
    // Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
    return scrollVerticalEnabled && super.canScrollVertically();
  }

  /**
   * @see RecyclerView.LayoutManager#collectAdjacentPrefetchPositions(int,
   * int, RecyclerView.State,
   * RecyclerView.LayoutManager.LayoutPrefetchRegistry)
   */
  @Override
  public void collectAdjacentPrefetchPositions(int dx, int dy, final RecyclerView.State state,
      LayoutPrefetchRegistry layoutPrefetchRegistry) {
    // If the superclass throws, the frame keeps only the prefetch positions registered before the
    // throw.
    try {
      super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
    } catch (Exception e) {
      String crashMessage =
          "collectAdjacentPrefetchPositions_" + e.getMessage() + "_" + tag + "_" + PackageUtil
              .getVersionName();
      DebugLog.reportException(e, tag, crashMessage);
    }
  }

  /**
   * @see RecyclerView.LayoutManager#collectInitialPrefetchPositions(int,
   * LayoutPrefetchRegistry)
   */
  @Override
  public void collectInitialPrefetchPositions(int adapterItemCount,
      LayoutPrefetchRegistry layoutPrefetchRegistry) {
    try {
      super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
    } catch (Exception e) {
      String crashMessage =
          "collectInitialPrefetchPositions_" + e.getMessage() + "_" + tag + "_" + PackageUtil
              .getVersionName();
      DebugLog.reportException(e, tag, crashMessage);
    }
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // IndexOutOfBoundsException gets a fixed message without the exception text, while other
    // exceptions include e.getMessage(). Both are reported under "Recycler_bug", and the layout
    // pass ends early.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // 数组越界
      DebugLog.reportException(e, tag,
          "IndexOutOfBoundsException_" + tag + "_" + PackageUtil.getVersionName(), "Recycler_bug");
    } catch (Exception e) {
      DebugLog.reportException(e, tag, e.getMessage() + "_" + tag + "_" + PackageUtil.getVersionName(),
          "Recycler_bug");
    }
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
      RecyclerView.State state) {
    // Returns the pixels actually scrolled.
    try {
      return super.scrollHorizontallyBy(dx, recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // 数组越界
      DebugLog.reportException(e, tag,
          "scrollHorizontallyBy_IndexOutOfBoundsException_" + tag + "_" + PackageUtil
              .getVersionName(), "Recycler_bug");
    } catch (Exception e) {
      DebugLog.reportException(e, tag, "scrollHorizontallyBy_" + e.getMessage() + "_" + tag + "_"
          + PackageUtil.getVersionName(), "Recycler_bug");
    }
    // Reached only after a caught exception. It reports 0 pixels consumed, so RecyclerView treats
    // the scroll as stopped.
    return 0;
  }

  // Disable predictive animations.
  @Override
  public boolean supportsPredictiveItemAnimations() {
    // With false, RecyclerView skips the pre-layout pass, and item changes animate without
    // predictive appear and disappear information.
    return false;
  }
}
