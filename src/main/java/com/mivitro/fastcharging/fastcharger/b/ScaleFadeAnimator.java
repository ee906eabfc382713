/*
 * Grows a view downward from its top edge while fading it in, using one set that runs both
 * animations together. The view is set to VISIBLE when the set starts, so a caller can pass in a
 * hidden view.
 */
package com.mivitro.fastcharging.fastcharger.b;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleFadeAnimator {
    public static void scaleFadeIn(final View view, int duration) {
        // A pivot of 0 fixes the top edge, so scaleY from 0 to 1 unrolls the view downward.
        view.setPivotY(0.0f);
        AnimatorSetBuilder animatorSetBuilder = new AnimatorSetBuilder();
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_SCALE_Y, 0.0f, 1.0f));
        animatorSetBuilder.addAnimator(ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f));
        animatorSetBuilder.setDuration(duration);
        animatorSetBuilder.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The scale and the fade both start at 0, so making the view visible here lets it
                // appear only through the animation.
                view.setVisibility(View.VISIBLE);
            }
        });
        animatorSetBuilder.start();
    }
}
