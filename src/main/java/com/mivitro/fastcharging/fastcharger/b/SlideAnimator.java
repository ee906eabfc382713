package com.mivitro.fastcharging.fastcharger.b;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Distances are pixel offsets from the view's laid-out position, so 0 means its normal place.
 */
public class SlideAnimator {
    /**
     * duration is in milliseconds. For example, distance=300 and duration=500 move the view 300 px
     * down over half a second, easing at both ends.
     */
    public static void slideDown(View view, int distance, int duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, AnimationProperties.Y, 0f, (float) distance);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetBuilder.addAnimator(animator);
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    public static void slideUp(View view, int distance, int duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, AnimationProperties.Y, (float) distance, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetBuilder.addAnimator(animator);
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    /**
     * distance is negated, so a positive distance moves the view left by that many pixels. No
     * interpolator is set here, unlike slideDown and slideUp.
     */
    public static void slideLeft(View view, int distance, long duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.X, 0f, (float) (-distance)));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    /**
     * The view jumps to offset distance when the animation starts and then slides back to 0.
     */
    public static void slideInFromRight(View view, int distance, long duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.X, (float) distance, 0f));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    public static void slideRight(View view, int distance, long duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.X, 0f, (float) distance));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }
}
