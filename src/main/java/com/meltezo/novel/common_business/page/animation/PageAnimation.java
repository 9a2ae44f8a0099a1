/*
 * Base for page-turn animations. It keeps the touch points, screen and content size, turn
 * direction and the two page bitmaps, while subclasses supply scrolling, touch handling and
 * drawing. A Scroller with a linear interpolator drives automatic motion. The listener is asked
 * whether neighbouring pages exist and is told when a turn commits, cancels or ends.
 */
package com.meltezo.novel.common_business.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.meltezo.commonutil.AppContext;

/**
 * 页面动画基类
 */
public abstract class PageAnimation {

    /**
     * horizontal is true for NONE, NEXT and PRE and false for UP and DOWN.
     */
    public enum Direction {
        NONE(true),
        NEXT(true),
        PRE(true),
        UP(false),
        DOWN(false);

        public final boolean horizontal;

        Direction(boolean horizontal) {
            this.horizontal = horizontal;
        }
    }

    protected Direction direction = Direction.NONE;

    protected boolean isAnimating = false;
    protected float downX, downY;
    protected float touchX, touchY;
    protected float lastTouchX, lastTouchY;
    protected int screenWidth, screenHeight;
    /**
     * The platform's minimum distance, in scaled pixels, that a finger must move before a touch
     * counts as a drag.
     */
    protected final int touchSlop;
    protected int contentWidth, contentHeight;
    protected Scroller scroller;
    protected int paddingX, paddingY;
    protected PageAnimationListener listener;
    protected View view;
    protected Bitmap currentBitmap;
    protected Bitmap nextBitmap;

    public PageAnimation(int screenWidth, int screenHeight, int paddingX, int paddingY, View view, PageAnimationListener listener) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.view = view;
        // The content area is the screen minus padding on both sides; for example, a width of 1080
        // with paddingX 40 gives 1000.
        this.contentWidth = this.screenWidth - this.paddingX * 2;
        this.contentHeight = this.screenHeight - this.paddingY * 2;
        this.listener = listener;
        scroller = new Scroller(AppContext.getContext(), new LinearInterpolator());
    }

    public abstract void computeScroll();


    public void setTouchDown(float mTouchX, float mTouchY) {
        downX = mTouchX;
        downY = mTouchY;
        // Setting last to the down point as well means the first move is measured from where the
        // finger landed.
        lastTouchX = downX;
        lastTouchY = downY;
    }

    /**
     * 设置当前的Bitmap和下一页的Bitmap
     */
    public void setBitmaps(Bitmap mNextBitmap, Bitmap mCurrentBitmap) {
        // The parameter order is next first, then current.
        currentBitmap = mCurrentBitmap;
        nextBitmap = mNextBitmap;
    }

    /**
     * 设置翻页的方向
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public abstract boolean onTouchEvent(MotionEvent e);

    public abstract void stopScroll();

    /**
     * Shifts the previous touch into the last fields before storing the new one, so subclasses can
     * compare consecutive positions.
     */
    public void setTouchPosition(float mTouchX, float mTouchY) {
        this.lastTouchX = touchX;
        this.lastTouchY = touchY;
        this.touchX = mTouchX;
        this.touchY = mTouchY;
    }

    public abstract void draw(Canvas canvas);

    /**
     * Only raises the flag; a second call while it is already set changes nothing.
     */
    public void startAnimation() {
        if (isAnimating) return;
        isAnimating = true;
    }

    /**
     * Recycles both bitmaps and drops the view and scroller references, so nothing that draws or
     * scrolls may run on this instance afterwards.
     */
    public void release() {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (nextBitmap != null) {
            nextBitmap.recycle();
            nextBitmap = null;
        }
        view = null;
        scroller = null;
    }

    public interface PageAnimationListener {

        boolean hasPrev();

        boolean hasNext();

        void onCancel();

        void onNextPage();

        void onPrevPage();

        void onAnimationEnd();
    }
}
