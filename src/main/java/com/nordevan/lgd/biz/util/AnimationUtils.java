/*
 * Two view animation helpers. One fades a view in or out and also sets its visibility. The other
 * shakes a view by rotating it back and forth around its centre for a number of rounds.
 */
package com.nordevan.lgd.biz.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 动画工具类
 */
public class AnimationUtils {

  /**
   * 透明度渐变动画
   *
   * @param view          target view
   * @param state         show or hidden
   * @param animationTime ms
   */
  public static void animateVisibility(final View view, AnimationState state, long animationTime) {
    // Any other state, including null, leaves both values at 0, giving a fully transparent
    // animation with visibility unchanged.
    float from = 0f, to = 0f;
    if (state == AnimationState.STATE_SHOW) {
      from = 0f;
      to = 1f;
      // Visibility changes at once; only the drawn alpha fades.
      view.setVisibility(View.VISIBLE);
    } else if (state == AnimationState.STATE_HIDDEN) {
      from = 1f;
      to = 0f;
      view.setVisibility(View.INVISIBLE);
    }

    AlphaAnimation animation = new AlphaAnimation(from, to);
    animation.setDuration(animationTime);
    // Keeps the final alpha after the animation ends, until clearAnimation in the end listener
    // removes it.
    animation.setFillAfter(true);

    // 动画的监听
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Clearing drops the filled alpha, so the view is then drawn as its visibility says.
        view.clearAnimation();
      }
    });

    view.setAnimation(animation);
    animation.start();
  }

  /**
   * @param view
   * @param fromScale
   * @param toScale
   * @param rotateAngle
   * @param overTimes
   * @param intervalTime
   */
  public static void playScaleRotate(final View view, float fromScale, float toScale, float rotateAngle, long overTimes, long intervalTime) {
    if (view == null) {
      return;
    }

    // 剩余播放次数
    final int[] times = {(int) (intervalTime / overTimes)};

    Animation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale);
    // The pivot is half the view's width and height, so it swings about its centre from
    // -rotateAngle to rotateAngle.
    Animation rotateAnimation = new RotateAnimation(-rotateAngle, rotateAngle, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    scaleAnimation.setDuration(overTimes);
    // Each swing takes a tenth of overTimes, e.g. 100 ms for 1000. With repeatCount 10 and
    // REVERSE, the rotation runs 11 swings that alternate direction.
    rotateAnimation.setDuration(overTimes / 10);
    rotateAnimation.setRepeatMode(Animation.REVERSE);
    rotateAnimation.setRepeatCount(10);//动画反复10次
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.addAnimation(rotateAnimation);

    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Restarts until the count reaches zero, so a count of 3 plays three rounds. A count of 0
        // (intervalTime below overTimes) still plays one round, then goes to -1 and stops.
        times[0] -= 1;
        if (times[0] > 0) {
          view.startAnimation(animationSet);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    view.startAnimation(animationSet);

  }

  public enum AnimationState {
    STATE_SHOW, STATE_HIDDEN
  }
}
