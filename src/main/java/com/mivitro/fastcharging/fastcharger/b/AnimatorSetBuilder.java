/*
 * Collects animators and plays them all at once in a single AnimatorSet. A duration set on the set
 * replaces each child's own duration. playTogether reads the list only when start runs, so every
 * animator must be added before start is called.
 */
package com.mivitro.fastcharging.fastcharger.b;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import java.util.ArrayList;

public class AnimatorSetBuilder {
    private AnimatorSet animatorSet = new AnimatorSet();
    private ArrayList<Animator> animators = new ArrayList();

    public AnimatorSetBuilder() {
        this.animatorSet = new AnimatorSet();
        this.animators = new ArrayList();
    }

    public void addAnimator(ObjectAnimator objectAnimator) {
        this.animators.add(objectAnimator);
    }

    public void addListener(Animator.AnimatorListener animatorListener) {
        this.animatorSet.addListener(animatorListener);
    }

    public void setDuration(long duration) {
        this.animatorSet.setDuration(duration);
    }

    public void start() {
        // Animators added after this point are not played.
        this.animatorSet.playTogether(this.animators);
        this.animatorSet.start();
    }
}
