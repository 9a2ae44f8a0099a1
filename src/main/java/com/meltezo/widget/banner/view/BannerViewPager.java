/*
 * A ViewPager whose swiping can be switched off. When scrollable is false, both touch hooks return
 * false, so the pager neither intercepts gestures from its children nor consumes any itself.
 */
package com.meltezo.widget.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 重写ViewPager，功能不变，可设置可否左右滑动
 */
public class BannerViewPager extends ViewPager {

  /**
   * Defaults to true, so the pager behaves as a plain ViewPager until setScrollable(false) is
   * called.
   */
  private boolean scrollable = true;

  public BannerViewPager(Context context) {
    super(context);
  }

  public BannerViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * @param is true可以滑动  false 不可滑动
   */
  public void setScrollable(boolean is) {
    scrollable = is;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (scrollable) {
      return super.onInterceptTouchEvent(event);
    } else {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (scrollable) {
      return super.onTouchEvent(event);
    } else {
      return false;
    }
  }
}
