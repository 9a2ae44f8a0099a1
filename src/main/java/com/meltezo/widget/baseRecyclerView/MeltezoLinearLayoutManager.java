/*
 * A LinearLayoutManager guarded the same way as the grid manager. Prefetch, layout and vertical
 * scroll calls catch superclass exceptions and report them to DebugLog with the method name, the
 * exception message, tag and version name. Predictive item animations are turned off.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meltezo.commonutil.PackageUtil;
import com.meltezo.commonutil.log.DebugLog;

public class MeltezoLinearLayoutManager extends LinearLayoutManager {

  /**
   * Set only by the two-argument constructor. After the four-argument constructor it stays null,
   * and string concatenation writes it as "null".
   */
  private String tag;

  /**
   * Attribute-based constructor, as used when the manager is named in a layout XML file.
   */
  public MeltezoLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public MeltezoLinearLayoutManager(Context context, String tag) {
    super(context);
    this.tag = tag;
  }

  @Override
  public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
      LayoutPrefetchRegistry layoutPrefetchRegistry) {
    // A failure here only limits prefetching for this frame.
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
    // Reports under "Recycler_bug". Only the generic branch includes the exception message.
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
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      // Returns the pixels actually scrolled.
      return super.scrollVerticallyBy(dy, recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // 数组越界
      DebugLog.reportException(e, tag,
          "scrollVerticallyBy_IndexOutOfBoundsException_" + e.getMessage() + tag + "_"
              + PackageUtil.getVersionName(), "Recycler_bug");
    } catch (Exception e) {
      DebugLog.reportException(e, tag, "scrollVerticallyBy_" + e.getMessage() + "_" + tag + "_"
          + PackageUtil.getVersionName(), "Recycler_bug");
    }
    // Reached only after a caught exception. It reports 0 pixels consumed, so the vertical scroll
    // stops for this call.
    return 0;
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    // Turns off predictive item animations, so RecyclerView does no pre-layout pass for item
    // changes.
    return false;
  }
}
