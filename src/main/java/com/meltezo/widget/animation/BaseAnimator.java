/*
 * Runs a property animation on a View. A subclass fills the shared animatorSet in animate. play
 * then resets the view's alpha and transforms, lets the subclass build the set, and applies the
 * duration, an optional interpolator and an optional delay. It also wires an optional callback and
 * starts the set. animate must assign animatorSet before startAnimation reads it, or the
 * setDuration call fails with a NullPointerException.
 */
package com.meltezo.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Base class for other animator
 *
 **/
public abstract class BaseAnimator {

  /**
   * Mirrors Animator.AnimatorListener one to one, so each framework event is forwarded to the
   * matching method here.
   */
  public interface AnimatorCallback {

    void onStart(Animator animation);

    void onRepeat(Animator animation);

    void onEnd(Animator animation);

    void onCancel(Animator animation);
  }

  protected AnimatorSet animatorSet;

  /**
   * Applied on every start without a check, so a subclass that never sets it runs with the field
   * default of 0 ms.
   */
  protected long duration;

  private long startDelay;

  private AnimatorCallback listener;

  private Interpolator interpolator;

  /**
   * Puts the view back to full opacity, unit scale, no translation and no rotation, so each run
   * starts from the same neutral state whatever an earlier animation left behind.
   */
  public static void resetProperties(View target) {
    target.setAlpha(1);
    target.setScaleX(1);
    target.setScaleY(1);
    target.setTranslationX(0);
    target.setTranslationY(0);
    target.setRotation(0);
    target.setRotationY(0);
    target.setRotationX(0);
  }

  /**
   * Returns this for chaining. It takes effect only at the next startAnimation, which is where the
   * listener is attached.
   */
  public BaseAnimator setListener(AnimatorCallback listener) {
    this.listener = listener;
    return this;
  }

  /**
   * For add other animate property, put them to AnimatorSet.
   */
  public abstract void animate(View target);

  /**
   * Call it for start animate
   */
  protected void startAnimation(final View target) {
    // The reset comes before animate, so any values a subclass reads from the view while building
    // its animators are the neutral ones.
    resetProperties(target);
    animate(target);
    animatorSet.setDuration(duration);
    if (interpolator != null) animatorSet.setInterpolator(interpolator);
    // Only a positive delay is applied. A zero or negative delay leaves the set's own start delay
    // as it was.
    if (startDelay > 0) animatorSet.setStartDelay(startDelay);
    if (listener != null) {
      animatorSet.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          listener.onStart(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          listener.onCancel(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
          listener.onRepeat(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

          listener.onEnd(animation);
        }
      });
    }
    animatorSet.start();
  }

  /**
   * Start animate
   */
  public void play(View target) {
    startAnimation(target);
  }
}
