/*
 * Turns pages in response to taps and horizontal drags, on top of the base class's touch and
 * scroller state. onTouchEvent picks the direction on the first drag move past the touch slop and
 * marks a cancel when the finger reverses. On release it tells the listener about the turn or
 * cancel before starting the animation. computeScroll then feeds scroller positions in as touch
 * positions until the target is reached, and draw renders through drawPage only while isAnimating
 * is set.
 */
package com.meltezo.novel.common_business.page.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class PageTurnAnimation extends PageAnimation {

    protected boolean isCancel = false;
    /**
     * lastX and lastY at 0 mean no drag move has been recorded yet in this gesture.
     */
    private int lastX = 0, lastY = 0;
    private boolean isDragging = false;
    private boolean isForward = false;
    private boolean isAtEdge = false;


    /**
     * Same as the full constructor with zero padding on both axes.
     */
    public PageTurnAnimation(int screenWidth, int screenHeight, View view, PageAnimationListener listener) {
        this(screenWidth, screenHeight, 0, 0, view, listener);
    }

    public PageTurnAnimation(int screenWidth, int screenHeight, int paddingX, int paddingY, View view, PageAnimationListener listener) {
        super(screenWidth, screenHeight, paddingX, paddingY, view, listener);
    }

    @Override
    public void computeScroll() {
        //mScroller.computeScrollOffset()返回true代表动画还没有结束
        if (scroller.computeScrollOffset()) {
            //获取scroller当前的坐标
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            setTouchPosition(x, y);
            //判断动画是否完成
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                isAnimating = false;
                listener.onAnimationEnd();
            }
            //手动进行重绘
            view.postInvalidate();
        }
    }

    public abstract void drawPage(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        float mTouchX = x;
        float mTouchY = y;
        setTouchPosition(mTouchX, mTouchY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //每次按下,清除错误保存的值
                lastX = lastY = 0;
                isDragging = false;
                isAtEdge = false;
                isForward = false;
                isAnimating = false;
                isCancel = false;
                setTouchDown(mTouchX, mTouchY);
                stopScroll();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // Dragging starts once either axis moves further than touchSlop; with a slop
                    // of 16 and a down at x 100, x 110 is still a tap and x 120 is a drag.
                    isDragging = Math.abs(downX - mTouchX) > touchSlop || Math.abs(downY - mTouchY) > touchSlop;
                }
                if (isDragging) {
                    if (lastX == 0 && lastY == 0) {
                        isAtEdge = false;
                        // Direction comes from the first drag move only: a rightward move means
                        // previous, and anything else, including a purely vertical move, means
                        // next.
                        if (mTouchX - downX > 0) {
                            isForward = false;
                            // 向右滑动
                            boolean hasPrevPage = listener.hasPrev();
                            setDirection(Direction.PRE);
                            // With no page that way, lastX stays 0, so each later move checks the
                            // edge again. isAtEdge makes ACTION_UP skip the turn and the
                            // animation, unless a later move finds a page the other way.
                            if (!hasPrevPage) {
                                isAtEdge = true;
                                return true;
                            }
                        } else {
                            isForward = true;
                            // 向左滑动
                            boolean hasNextPage = listener.hasNext();
                            setDirection(Direction.NEXT);
                            if (!hasNextPage) {
                                isAtEdge = true;
                                return true;
                            }
                        }
                    } else {
                        if (isForward) {
                            // After the first move, a step back against the chosen direction marks
                            // a cancel and a step along it clears the mark; going forward, a move
                            // from 500 to 520 sets isCancel.
                            if (x - lastX > 0) isCancel = true;
                            else isCancel = false;
                        } else {
                            if (x - lastX < 0) isCancel = true;
                            else isCancel = false;
                        }
                    }

                    lastX = x;
                    lastY = y;
                    isAnimating = true;
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // A tap picks by screen half: with a width of 1080, x 539 goes back and x 540
                    // goes forward; if there is no page that way, it returns with no turn and no
                    // redraw.
                    if (x < screenWidth / 2) {
                        // 前一页
                        isForward = false;
                    } else {
                        // 后一页
                        isForward = true;
                    }
                    if (isForward) {
                        boolean hasNextPage = listener.hasNext();
                        setDirection(Direction.NEXT);
                        if (!hasNextPage) {
                            return true;
                        }
                    } else {
                        boolean hasPrevPage = listener.hasPrev();
                        setDirection(Direction.PRE);
                        if (!hasPrevPage) {
                            return true;
                        }
                    }
                }
                // The listener is told of the cancel or the turn before startAnimation; at an
                // edge, no turn is reported and nothing is animated or redrawn.
                if (isCancel) {
                    listener.onCancel();
                } else if (!isAtEdge){
                    if (direction.equals(Direction.NEXT)) {
                        listener.onNextPage();
                    } else {
                        listener.onPrevPage();
                    }
                }
                if (!isAtEdge) {
                    startAnimation();
                } else { // 边缘
                    return true;
                }
                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }
        view.invalidate();
        return true;
    }

    @Override
    public void stopScroll() {
        // Acts only while a scroll is running: it jumps to the end position, ends the animation
        // and redraws.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            isAnimating = false;
            listener.onAnimationEnd();
            setTouchPosition(scroller.getFinalX(), scroller.getFinalY());
            view.postInvalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isAnimating) {
            drawPage(canvas);
        }
    }
}
