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
     * i2 is in milliseconds. For example, i=300 and i2=500 move the view 300 px down over half a
     * second, easing at both ends.
     */
    public static void slideDown(View view, int i, int i2, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        Animator ofFloat = ObjectAnimator.ofFloat(view, AnimationProperties.Y, new float[]{(float) 0, (float) i});
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetBuilder.addAnimator((ObjectAnimator) ofFloat);
        animatorSetBuilder.setDuration((long) i2);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    public static void slideUp(View view, int i, int i2, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        Animator ofFloat = ObjectAnimator.ofFloat(view, AnimationProperties.Y, new float[]{(float) i, (float) 0});
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetBuilder.addAnimator((ObjectAnimator) ofFloat);
        animatorSetBuilder.setDuration((long) i2);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    /**
     * i is negated, so a positive i moves the view left by i pixels. No interpolator is set here,
     * unlike slideDown and slideUp.
     */
    public static void slideLeft(View view, int i, long j, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.X, new float[]{(float) 0, (float) (-i)}));
        animatorSetBuilder.setDuration(j);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    /**
     * The view jumps to offset i when the animation starts and then slides back to 0.
     */
    public static void slideInFromRight(View view, int i, long j, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.X, new float[]{(float) i, (float) 0}));
        animatorSetBuilder.setDuration(j);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    public static void slideRight(View view, int i, long j, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.X, new float[]{(float) 0, (float) i}));
        animatorSetBuilder.setDuration(j);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }
}
