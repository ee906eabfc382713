/*
 * Each method makes a new AnimatorSetBuilder holding a single alpha animation and starts it right
 * away. fadeOutAndHide sets the view to GONE when the fade ends, while fadeOut and fadeIn pass the
 * caller's listener through unchanged.
 */
package com.mivitro.fastcharging.fastcharger.b;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Alpha fades built on AnimatorSetBuilder. The duration is in milliseconds and applies to the
 * whole set.
 */
public class FadeAnimator {
    public static void fadeOutAndHide(final View view, long duration) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        // The fade always starts from alpha 1, so a view that is already partly faded jumps to
        // fully opaque first.
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_ALPHA, 1.0f, 0.0f));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE also takes the view out of layout. onAnimationEnd runs after a cancel as
                // well, so a cancelled fade still hides the view.
                view.setVisibility(View.GONE);
            }
        });
        animatorSetBuilder.start();
    }

    public static void fadeOut(View view, long duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_ALPHA, 1.0f, 0.0f));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }

    public static void fadeIn(View view, long duration, Animator.AnimatorListener animatorListener) {
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        // fadeIn does not change visibility, so the caller must make a GONE or INVISIBLE view
        // visible, or the fade will not show.
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(animatorListener);
        animatorSetBuilder.start();
    }
}
