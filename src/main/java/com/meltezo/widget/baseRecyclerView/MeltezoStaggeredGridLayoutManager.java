/*
 * A StaggeredGridLayoutManager with the same guards. Prefetch, layout and horizontal scroll calls
 * catch superclass exceptions, report them to DebugLog with the method name, exception message,
 * tag and version name, and carry on. Predictive item animations are turned off.
 */
package com.meltezo.widget.baseRecyclerView;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meltezo.commonutil.PackageUtil;
import com.meltezo.commonutil.log.DebugLog;

public class MeltezoStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

  /**
   * No constructor here assigns it, so it stays null unless a subclass sets it, and it appears as
   * "null" in report messages.
   */
  private String tag;

  /**
   * Protected, so instances come from subclasses or this package. It starts with span count 0 and
   * horizontal orientation.
   */
  protected MeltezoStaggeredGridLayoutManager() {
    super(0, HORIZONTAL);
  }

  /**
   * Suppresses the lint warning for calling this restricted superclass API.
   */
  @SuppressLint("RestrictedApi")
  @Override
  public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
      LayoutPrefetchRegistry layoutPrefetchRegistry) {
    try {
      super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
    } catch (Exception e) {
      String crashMessage =
          "collectAdjacentPrefetchPositions_" + e.getMessage() + "_" + tag + "_" + PackageUtil
              .getVersionName();
      DebugLog.reportException(e, tag, crashMessage);
    }
  }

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
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // 数组越界
      DebugLog.reportException(e, tag, "IndexOutOfBoundsException_" + tag + "_" + PackageUtil.getVersionName(),
          "Recycler_bug");
    } catch (Exception e) {
      // Reports under "Recycler_bug", with the exception message included only in this generic
      // branch.
      DebugLog.reportException(e, tag, e.getMessage() + "_" + tag + "_" + PackageUtil.getVersionName(),
          "Recycler_bug");
    }
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
      RecyclerView.State state) {
    try {
      // Report messages from this method use the scrollVerticallyBy_ prefix, so log searches for
      // horizontal scroll failures must use that text.
      return super.scrollHorizontallyBy(dx, recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // 数组越界
      DebugLog.reportException(e, tag,
          "scrollVerticallyBy_IndexOutOfBoundsException_" + e.getMessage() + tag + "_"
              + PackageUtil.getVersionName(), "Recycler_bug");
    } catch (Exception e) {
      DebugLog.reportException(e, tag, "scrollVerticallyBy_" + e.getMessage() + "_" + tag + "_"
          + PackageUtil.getVersionName(), "Recycler_bug");
    }
    // Reached only after a caught exception. It reports 0 pixels consumed, which stops the scroll
    // for this call.
    return 0;
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    // false disables predictive item animations for this manager.
    return false;
  }
}
