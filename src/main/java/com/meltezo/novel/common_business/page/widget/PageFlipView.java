/*
 * Overlay view that draws the page-turn animation from two bitmaps, the previous page and the
 * current page. The animation object is a SimulationPageTurn, and a new one is created on every
 * size change. The stored bitmaps are handed to it then and on every later setBitmaps call. Touch
 * events are forwarded to the animation, computeScroll advances it frame by frame, and the
 * callback receives its turn events. Until the first size change there is no animation, so drawing
 * and touch handling are skipped.
 */
package com.meltezo.novel.common_business.page.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.meltezo.novel.common_business.page.animation.PageAnimation;
import com.meltezo.novel.common_business.page.animation.SimulationPageTurn;
import com.meltezo.novel.common_business.page.mode.PageMode;

public class PageFlipView extends View {
    /**
     * Kept in the view as well as in the animation, so that an animation rebuilt after a resize
     * gets the same pictures.
     */
    protected Bitmap currentBitmap;
    protected Bitmap prevBitmap;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private PageAnimation turnAnim;
    private PageMode mode = PageMode.SIMULATION;
    private PageAnimation.PageAnimationListener callback;

    public PageFlipView(Context context, @NonNull PageAnimation.PageAnimationListener callback) {
        super(context);
        this.callback = callback;
    }

    void setPageMode(PageMode mode) {

    }

    public void release() {
        // Dereferences turnAnim, so this is only meaningful after onSizeChanged has created it.
        turnAnim.stopScroll();
        turnAnim.release();
        turnAnim = null;
    }

    public void setBitmaps(Bitmap back, Bitmap current) {
        this.currentBitmap = current;
        this.prevBitmap = back;
        if (turnAnim != null)
            turnAnim.setBitmaps(back, current);
    }

    @Override
    public void computeScroll() {
        // Like release, this uses turnAnim without a null check.
        turnAnim.computeScroll();
        super.computeScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the animation and both snapshots exist.
        if (turnAnim == null || currentBitmap == null || prevBitmap == null) return;
        turnAnim.draw(canvas); //动画帧
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The new animation replaces any previous one and takes the new dimensions.
        turnAnim = new SimulationPageTurn(viewWidth, viewHeight, this, callback); //默认设置为仿真翻页模式
        if (currentBitmap != null && prevBitmap != null) {
            turnAnim.setBitmaps(prevBitmap, currentBitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (turnAnim != null) {
            turnAnim.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
