/*
 * Moves, fades or scales a view inside a CoordinatorLayout as a sibling scrolls, then snaps it
 * fully hidden or fully shown on a fling. The constructor reads the settings from XML attributes.
 * onStartNestedScroll accepts only the configured axis. onNestedScroll adds each damped step to
 * offset and clamps it by fullSize, and onNestedFling hands off to flingVertical or
 * flingHorizontal, which animate through one shared animator or jump to the end state. offset
 * carries the position across all these calls.
 */
package com.meltezo.widget.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.bikan.novel.R;

public class ScrollBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * 1、2 为水平方向，3、4 为垂直方向；2、4 随滚动量正向偏移，1、3 反向偏移
     */
    private int orientation;

    /**
     * Travel distance along the axis: the child's height or width plus the margin on its gravity
     * side. Zero means not yet measured; it is set on the first scroll or fling and then kept, so
     * later size changes are not seen.
     */
    private int fullSize;

    /**
     * Displacement in pixels, clamped to [0, fullSize] for orientations 2 and 4 and to [-fullSize,
     * 0] for 1 and 3. Alpha and scale are derived from it, and 0 means fully shown.
     */
    private float offset = 0;

    /**
     * Scales each scroll step; only values in (0, 1] are used, and any other value counts as 1.
     */
    private float damping;

    private boolean enableTranslate;

    private boolean enableAlpha;

    private boolean enableScale;

    /**
     * When set, flings animate to the end state; when clear, they jump there, and only above 1000
     * px/s.
     */
    private boolean enableSmoothFling;

    /**
     * Animation time in ms for the full travel; a partial fling gets the matching fraction of it.
     */
    private int flingDuration;

    /**
     * Built on the first fling with smooth fling on and reused, so every fling animation goes
     * through this one object.
     */
    private ViewPropertyAnimator animator;

    private Interpolator interpolator;

    private boolean scrolled;

    /**
     * Defaults are vertical orientation 3, every effect off, damping 1 and a 500 ms fling time.
     */
    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollBehavior);
        orientation = typedArray.getInt(R.styleable.ScrollBehavior_scroll_orientation, 3);
        enableAlpha = typedArray.getBoolean(R.styleable.ScrollBehavior_enable_alpha, false);
        enableTranslate = typedArray.getBoolean(R.styleable.ScrollBehavior_enable_translate, false);
        enableScale = typedArray.getBoolean(R.styleable.ScrollBehavior_enable_scale, false);
        enableSmoothFling = typedArray.getBoolean(R.styleable.ScrollBehavior_enable_smooth_fling, false);
        damping = typedArray.getFloat(R.styleable.ScrollBehavior_damping, 1.0f);
        flingDuration = typedArray.getInt(R.styleable.ScrollBehavior_fling_anim_duration, 500);
        typedArray.recycle();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Accepting only the matching axis makes CoordinatorLayout send that gesture's scroll and
     * fling calls here. Unknown orientations fall back to the default, which declines.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        switch (orientation) {
            case 4:
            case 3:
                return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;

            case 2:
            case 1:
                return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
            default:
                return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        switch (orientation) {

            case 4:
            case 3: {
                // Keeps the previous offset so a step that clamping cancels can be detected below.
                float state = offset;
                // Orientation 3 negates the step, so upward content scroll (positive dy) drives
                // the offset negative. Example: with damping 0.5, dy=40 becomes -20.
                if (orientation != 4) {
                    dyConsumed = -dyConsumed;
                }
                float scroll = dyConsumed;
                scroll *= (damping > 0 && damping <= 1 ? damping : 1);
                float targetOffset = offset + scroll;
                // Measured on the first step from the current height plus only the top or bottom
                // margin that matches the gravity; other gravities add no margin. Example: height
                // 120, bottom gravity and bottomMargin 30 give 150. Params that are not
                // CoordinatorLayout params throw.
                if (fullSize == 0) {
                    int fullHeight = child.getHeight();
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof CoordinatorLayout.LayoutParams) {
                        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) params;
                        if ((coordinatorLayoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                            fullHeight += coordinatorLayoutParams.bottomMargin;
                        } else if ((coordinatorLayoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                            fullHeight += coordinatorLayoutParams.topMargin;
                        }
                    } else {
                        throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
                    }
                    fullSize = fullHeight;
                }
                // Example of the clamp: fullSize 150, offset -140 and step -20 give -160, which is
                // clamped to -150.
                if (orientation == 4) {
                    targetOffset = Math.max(Math.min(targetOffset, fullSize), 0);
                } else {
                    targetOffset = Math.min(Math.max(targetOffset, -fullSize), 0);
                }
                // If the offset did not change (a bound or a zero step), nothing is updated, and
                // the early return also skips passing the scroll up.
                if (state == targetOffset) {
                    scrolled = false;
                    return;
                } else {
                    offset = targetOffset;
                    scrolled = true;
                    if (enableTranslate) {
                        ViewCompat.setTranslationY(child, offset);
                    }
                    // Alpha and scale go linearly from 1 at offset 0 to 0 at the far bound. With
                    // fullSize 150, offset 60 gives 1 - 60/150 = 0.6 for orientation 4, and offset
                    // -60 gives -60/150 + 1 = 0.6 for orientation 3.
                    if (orientation == 4) {
                        if (enableAlpha) {
                            ViewCompat.setAlpha(child, 1 - offset * 1.0f / fullSize);
                        }
                        if (enableScale) {
                            ViewCompat.setScaleX(child, 1 - offset * 1.0f / fullSize);
                            ViewCompat.setScaleY(child, 1 - offset * 1.0f / fullSize);
                        }
                    } else {
                        if (enableAlpha) {
                            ViewCompat.setAlpha(child, offset * 1.0f / fullSize + 1);
                        }
                        if (enableScale) {
                            ViewCompat.setScaleX(child, offset * 1.0f / fullSize + 1);
                            ViewCompat.setScaleY(child, offset * 1.0f / fullSize + 1);
                        }
                    }

                }
                break;
            }
            case 2:
            case 1:
                float state = offset;
                // Horizontal twin of the vertical case, using dx, width, the left or right margin
                // and translationX; orientation 1 negates the step as 3 does.
                if (orientation != 2) {
                    dxConsumed = -dxConsumed;
                }
                float scroll = dxConsumed;
                scroll *= (damping > 0 && damping <= 1 ? damping : 1);
                float targetOffset = offset + scroll;
                if (fullSize == 0) {
                    int fullWidth = child.getWidth();
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof CoordinatorLayout.LayoutParams) {
                        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) params;
                        if ((coordinatorLayoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                            fullWidth += coordinatorLayoutParams.leftMargin;
                        } else if ((coordinatorLayoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                            fullWidth += coordinatorLayoutParams.rightMargin;
                        }
                    } else {
                        throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
                    }
                    fullSize = fullWidth;
                }
                if (orientation == 2) {
                    targetOffset = Math.max(Math.min(targetOffset, fullSize), 0);
                } else {
                    targetOffset = Math.min(Math.max(targetOffset, -fullSize), 0);
                }
                if (state == targetOffset) {
                    scrolled = false;
                    return;
                } else {
                    offset = targetOffset;
                    scrolled = true;
                    if (enableTranslate) {
                        ViewCompat.setTranslationX(child, offset);
                    }
                    if (orientation == 2) {
                        if (enableAlpha) {
                            ViewCompat.setAlpha(child, 1 - offset * 1.0f / fullSize);
                        }
                        if (enableScale) {
                            ViewCompat.setScaleX(child, 1 - offset * 1.0f / fullSize);
                            ViewCompat.setScaleY(child, 1 - offset * 1.0f / fullSize);
                        }
                    } else {
                        if (enableAlpha) {
                            ViewCompat.setAlpha(child, offset * 1.0f / fullSize + 1);
                        }
                        if (enableScale) {
                            ViewCompat.setScaleX(child, offset * 1.0f / fullSize + 1);
                            ViewCompat.setScaleY(child, offset * 1.0f / fullSize + 1);
                        }
                    }

                }
                break;
        }
        // Passes the amounts up to the child's own nested-scrolling parent; for orientations 1 and
        // 3 the sign-flipped consumed value is the one sent.
        ViewCompat.dispatchNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        // Built once and only with smooth fling on; the smooth branches in flingVertical and
        // flingHorizontal use it whenever that flag is set.
        if (animator == null && enableSmoothFling) {
            animator = child.animate().setInterpolator(interpolator).setDuration(flingDuration);
        }
        // Known orientations always report the fling as consumed, whether or not the view moved.
        switch (orientation) {
            case 2:
            case 1:
                flingHorizontal(child, velocityX, velocityY);
                return true;
            case 4:
            case 3:
                flingVertical(child, velocityX, velocityY);
                return true;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    private void flingVertical(View child, float velocityX, float velocityY) {
        // Same lazy measurement as in onNestedScroll, for a fling that arrives before any scroll
        // step.
        if (fullSize == 0) {
            int fullHeight = child.getHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) params;
                if ((coordinatorLayoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                    fullHeight += coordinatorLayoutParams.bottomMargin;
                } else if ((coordinatorLayoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                    fullHeight += coordinatorLayoutParams.topMargin;
                }
            } else {
                throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
            }
            fullSize = fullHeight;
        }

        if (enableSmoothFling) {
            if (orientation == 4) {
                // Smooth mode acts on any speed above 1 px/s: positive velocity hides and negative
                // velocity shows. The duration scales with the distance left; for example
                // flingDuration 500, fullSize 150 and offset 60 give 500 * (1 - 60/150) = 300 ms.
                if (velocityY > 1 && offset != fullSize) {
                    animator.setDuration((long) (flingDuration * (1.0f - offset * 1.0f / fullSize)));
                    offset = fullSize;
                    // offset takes the end value before the animation runs, so later scroll steps
                    // count from the end position.
                    animateTo(orientation, fullSize, 0, 0);
                } else if (velocityY < -1 && offset != 0) {
                    animator.setDuration((long) (flingDuration * (offset * 1.0f / fullSize)));
                    offset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            } else {
                // For orientation 3 the offset is at most 0, so offset -60 of 150 leaves 500 * (1
                // - 0.4) = 300 ms to reach -fullSize.
                if (velocityY > 1 && offset != fullSize) {
                    animator.setDuration((long) (flingDuration * (1.0f + offset * 1.0f / fullSize)));
                    offset = -fullSize;
                    animateTo(orientation, -fullSize, 0, 0);
                } else if (velocityY < -1 && offset != 0) {
                    // -offset/fullSize is the share of the travel done so far: offset -90 of 150
                    // gives 500 * 0.6 = 300 ms back to 0.
                    animator.setDuration((long) (flingDuration * (-offset * 1.0f / fullSize)));
                    offset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            }
        } else {
            // Without smooth fling, only flings faster than 1000 px/s act, and every enabled
            // property jumps to its hidden or shown value.
            if (orientation == 4) {
                if (velocityY > 1000 && offset != fullSize) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationY(child, fullSize);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 0);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 0);
                        ViewCompat.setScaleY(child, 0);
                    }
                    offset = fullSize;
                } else if (velocityY < -1000 && offset != 0) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationY(child, 0);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 1);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 1);
                        ViewCompat.setScaleY(child, 1);
                    }
                    offset = 0;
                }
            } else {
                if (velocityY > 1000 && offset != fullSize) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationY(child, -fullSize);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 0);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 0);
                        ViewCompat.setScaleY(child, 0);
                    }
                    offset = -fullSize;
                } else if (velocityY < -1000 && offset != 0) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationY(child, 0);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 1);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 1);
                        ViewCompat.setScaleY(child, 1);
                    }
                    offset = 0;
                }
            }
        }
        // Reports the fling as consumed to the child's nested-scrolling parent.
        ViewCompat.dispatchNestedFling(child, velocityX, velocityY, true);
    }

    /**
     * Horizontal twin of flingVertical, driven by velocityX and using width, the left or right
     * margin and translationX.
     */
    private void flingHorizontal(View child, float velocityX, float velocityY) {
        if (fullSize == 0) {
            int fullWidth = child.getWidth();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) params;
                if ((coordinatorLayoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                    fullWidth += coordinatorLayoutParams.leftMargin;
                } else if ((coordinatorLayoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                    fullWidth += coordinatorLayoutParams.rightMargin;
                }
            } else {
                throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
            }
            fullSize = fullWidth;
        }

        if (enableSmoothFling) {
            if (orientation == 2) {
                if (velocityX > 1 && offset != fullSize) {
                    animator.setDuration((long) (flingDuration * (1.0f - offset * 1.0f / fullSize)));
                    offset = fullSize;
                    animateTo(orientation, fullSize, 0, 0);
                } else if (velocityX < -1 && offset != 0) {
                    animator.setDuration((long) (flingDuration * (offset * 1.0f / fullSize)));
                    offset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            } else {
                if (velocityX > 1 && offset != fullSize) {
                    animator.setDuration((long) (flingDuration * (1.0f + offset * 1.0f / fullSize)));
                    offset = -fullSize;
                    animateTo(orientation, -fullSize, 0, 0);
                } else if (velocityX < -1 && offset != 0) {
                    animator.setDuration((long) (flingDuration * (-offset * 1.0f / fullSize)));
                    offset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            }
        } else {
            if (orientation == 2) {
                if (velocityX > 1000 && offset != fullSize) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationX(child, fullSize);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 0);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 0);
                        ViewCompat.setScaleY(child, 0);
                    }
                    offset = fullSize;
                } else if (velocityX < -1000 && offset != 0) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationX(child, 0);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 1);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 1);
                        ViewCompat.setScaleY(child, 1);
                    }
                    offset = 0;
                }
            } else {
                if (velocityX > 1000 && offset != fullSize) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationX(child, -fullSize);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 0);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 0);
                        ViewCompat.setScaleY(child, 0);
                    }
                    offset = -fullSize;
                } else if (velocityX < -1000 && offset != 0) {
                    if (enableTranslate) {
                        ViewCompat.setTranslationX(child, 0);
                    }
                    if (enableAlpha) {
                        ViewCompat.setAlpha(child, 1);
                    }
                    if (enableScale) {
                        ViewCompat.setScaleX(child, 1);
                        ViewCompat.setScaleY(child, 1);
                    }
                    offset = 0;
                }
            }
        }
        ViewCompat.dispatchNestedFling(child, velocityX, velocityY, true);
    }

    /**
     * Queues only the enabled properties on the shared animator and starts it. translate goes to
     * translationY for orientations 3 and 4 and to translationX otherwise; alpha and scale targets
     * are 0 for hidden or 1 for shown.
     */
    private void animateTo(int orientation, int translate, int alpha, int scale) {
        if (enableTranslate) {
            if (orientation == 3 || orientation == 4) {
                animator.translationY(translate);
            } else {
                animator.translationX(translate);
            }
        }
        if (enableAlpha) {
            animator.alpha(alpha);
        }
        if (enableScale) {
            animator.scaleX(scale).scaleY(scale);
        }
        animator.start();
    }


}
