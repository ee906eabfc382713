/*
 * Plays a full-screen cleaning scene: a central icon fades in while five sparkle views pulse
 * around it, and then the panel leaves on its own. initView sizes the icon from the screen
 * dimensions, places the sparkles relative to it, and builds six AnimatorSets into the shared
 * animators list once. show() slides the panel up, and when the slide ends startAnimations() runs
 * those sets. Five seconds after the icon's fade ends, hide() is called. It cancels every set,
 * notifies the ClearDoneListener, and slides the panel down before marking it GONE. The panel
 * consumes all touches while it is on screen.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanCacheView extends RelativeLayout {
    private Context context;

    /**
     * Called from hide() at the start of the slide-down without a null check, so setOnClearDone
     * must have been called before hide() runs.
     */
    ClearDoneListener clearDoneListener;

    /**
     * Filled once by createAnimations. Index 0 is the icon fade and indexes 1 to 5 are the sparkle
     * pulses. These same AnimatorSet objects are restarted on each show, never rebuilt.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    private ImageView cleanIcon;
    private View leafTop;
    private View leafLeft;
    private View leafRight;
    private View leafBottomLeft;
    private View leafBottomRight;

    public CleanCacheView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CleanCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Needs the icon and all five sparkle views already looked up, since every ObjectAnimator
     * targets one of them. Each sparkle set runs alpha 0→1 and both scales 0→2 together.
     */
    private void createAnimations() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.cleanIcon, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // Close the view a while after the icon has faded in
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        CleanCacheView.this.hide();
                    }
                }, 5000);
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                ((AnimationDrawable) CleanCacheView.this.cleanIcon.getBackground()).start();
            }
        });
        objectAnimator.setDuration(500);
        animatorSet1.play(objectAnimator);
        this.animators.add(animatorSet1);

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator objectAnimator21 = ObjectAnimator.ofFloat(this.leafTop, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f);
        objectAnimator21.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator21.setRepeatCount(40);
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(this.leafTop, AnimationProperties.PROPERTY_SCALE_X, 0.0f, 2.0f);
        objectAnimator22.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator22.setRepeatCount(40);
        ObjectAnimator objectAnimator23 = ObjectAnimator.ofFloat(this.leafTop, AnimationProperties.PROPERTY_SCALE_Y, 0.0f, 2.0f);
        objectAnimator23.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator23.setRepeatCount(40);
        animatorSet2.play(objectAnimator21).with(objectAnimator22).with(objectAnimator23);
        // Each sparkle gets its own random start delay of 0 to 499 ms, so the five pulses fall out
        // of step. The delay is drawn only once here, so every later show reuses the same offsets.
        animatorSet2.setStartDelay(new Random().nextInt(500));
        // AnimatorSet.setDuration overrides the children's durations. With 40 reversing repeats,
        // each child makes 41 passes of 600 ms, about 24.6 s. The last pass runs forward, ending
        // at full alpha and double size unless the set is cancelled first.
        animatorSet2.setDuration(600);
        this.animators.add(animatorSet2);

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator objectAnimator31 = ObjectAnimator.ofFloat(this.leafLeft, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f);
        objectAnimator31.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator31.setRepeatCount(40);
        ObjectAnimator objectAnimator32 = ObjectAnimator.ofFloat(this.leafLeft, AnimationProperties.PROPERTY_SCALE_X, 0.0f, 2.0f);
        objectAnimator32.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator32.setRepeatCount(40);
        ObjectAnimator objectAnimator33 = ObjectAnimator.ofFloat(this.leafLeft, AnimationProperties.PROPERTY_SCALE_Y, 0.0f, 2.0f);
        objectAnimator33.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator33.setRepeatCount(40);
        animatorSet3.play(objectAnimator31).with(objectAnimator32).with(objectAnimator33);
        animatorSet3.setStartDelay(new Random().nextInt(500));
        animatorSet3.setDuration(600);
        this.animators.add(animatorSet3);

        AnimatorSet animatorSet4 = new AnimatorSet();
        ObjectAnimator objectAnimator41 = ObjectAnimator.ofFloat(this.leafRight, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f);
        objectAnimator41.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator41.setRepeatCount(40);
        ObjectAnimator objectAnimator42 = ObjectAnimator.ofFloat(this.leafRight, AnimationProperties.PROPERTY_SCALE_X, 0.0f, 2.0f);
        objectAnimator42.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator42.setRepeatCount(40);
        ObjectAnimator objectAnimator43 = ObjectAnimator.ofFloat(this.leafRight, AnimationProperties.PROPERTY_SCALE_Y, 0.0f, 2.0f);
        objectAnimator43.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator43.setRepeatCount(40);
        animatorSet4.play(objectAnimator41).with(objectAnimator42).with(objectAnimator43);
        animatorSet4.setStartDelay(new Random().nextInt(500));
        animatorSet4.setDuration(600);
        this.animators.add(animatorSet4);

        AnimatorSet animatorSet5 = new AnimatorSet();
        ObjectAnimator objectAnimator51 = ObjectAnimator.ofFloat(this.leafBottomLeft, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f);
        objectAnimator51.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator51.setRepeatCount(40);
        ObjectAnimator objectAnimator52 = ObjectAnimator.ofFloat(this.leafBottomLeft, AnimationProperties.PROPERTY_SCALE_X, 0.0f, 2.0f);
        objectAnimator52.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator52.setRepeatCount(40);
        ObjectAnimator objectAnimator53 = ObjectAnimator.ofFloat(this.leafBottomLeft, AnimationProperties.PROPERTY_SCALE_Y, 0.0f, 2.0f);
        objectAnimator53.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator53.setRepeatCount(40);
        animatorSet5.play(objectAnimator51).with(objectAnimator52).with(objectAnimator53);
        animatorSet5.setStartDelay(new Random().nextInt(500));
        animatorSet5.setDuration(600);
        this.animators.add(animatorSet5);

        AnimatorSet animatorSet6 = new AnimatorSet();
        ObjectAnimator objectAnimator61 = ObjectAnimator.ofFloat(this.leafBottomRight, AnimationProperties.PROPERTY_ALPHA, 0.0f, 1.0f);
        objectAnimator61.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator61.setRepeatCount(40);
        ObjectAnimator objectAnimator62 = ObjectAnimator.ofFloat(this.leafBottomRight, AnimationProperties.PROPERTY_SCALE_X, 0.0f, 2.0f);
        objectAnimator62.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator62.setRepeatCount(40);
        ObjectAnimator objectAnimator63 = ObjectAnimator.ofFloat(this.leafBottomRight, AnimationProperties.PROPERTY_SCALE_Y, 0.0f, 2.0f);
        objectAnimator63.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator63.setRepeatCount(40);
        animatorSet6.play(objectAnimator61).with(objectAnimator62).with(objectAnimator63);
        animatorSet6.setStartDelay(new Random().nextInt(500));
        animatorSet6.setDuration(600);
        this.animators.add(animatorSet6);
    }

    /**
     * Inflates view_clean_cache into this layout, then sizes and positions the views from the
     * screen size. Animations are built last, because they need the views found here.
     */
    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_clean_cache, this);
        cleanIcon = view.findViewById(R.id.clean_cache_view_icon_clean);
        leafTop = view.findViewById(R.id.clean_cache_view_image_view_sparkle_top);
        leafLeft = view.findViewById(R.id.clean_cache_view_image_view_sparkle_left);
        leafRight = view.findViewById(R.id.clean_cache_view_image_view_sparkle_right);
        leafBottomLeft = view.findViewById(R.id.clean_cache_view_image_view_sparkle_bottom_left);
        leafBottomRight = view.findViewById(R.id.clean_cache_view_image_view_sparkle_bottom_right);
        // Consume all touches so they don't reach the views underneath
        view.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // The icon is a square 11/20 of the screen width, pushed down by 3/16 of the screen
        // height. For a 1080×1920 screen, iconSize = 11880/20 = 594 and marginTop = 5760/16 = 360.
        int iconSize = (screenWidth * 11) / 20;
        int marginTop = (screenHeight * 3) / 16;
        LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.setMargins(0, marginTop, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.cleanIcon.setLayoutParams(layoutParams);
        // Place the sparkles around the icon (integer arithmetic)
        this.leafTop.setTranslationX((screenWidth / 2) - (iconSize * 2 / 10));
        this.leafTop.setTranslationY(marginTop - (iconSize * 3 / 20));
        this.leafLeft.setTranslationX((screenWidth / 2) - (iconSize * 5 / 8));
        this.leafLeft.setTranslationY(marginTop + (iconSize * 3 / 10));
        this.leafRight.setTranslationX((screenWidth / 2) - (iconSize * 7 / 20));
        this.leafRight.setTranslationY(marginTop + (iconSize * 21 / 20));
        this.leafBottomLeft.setTranslationX((screenWidth / 2) + (iconSize * 7 / 20));
        this.leafBottomLeft.setTranslationY(marginTop + (iconSize * 19 / 20));
        this.leafBottomRight.setTranslationX((screenWidth / 2) + (iconSize * 5 / 10));
        this.leafBottomRight.setTranslationY(marginTop + (iconSize * 1 / 10));
        createAnimations();
    }

    /**
     * cancel() stops each set where it is and leaves the properties at their current values. A
     * later startAnimations() then finds the set not running and starts it over from the
     * beginning.
     */
    public void cancelAnimations() {
        for (AnimatorSet animatorSet : this.animators) {
            animatorSet.cancel();
        }
    }

    /**
     * Only a VISIBLE panel slides down by one screen height over 400 ms. Animations stop and the
     * listener is told as the slide starts. The view stays VISIBLE until the slide ends, so
     * isShowing() is true during the exit.
     */
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            SlideAnimator.slideDown(this, ScreenUtils.getScreenHeight(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    cancelAnimations();
                    clearDoneListener.onClearDone();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        // Only a GONE panel slides up. It turns VISIBLE as the slide starts, but the icon and
        // sparkle animations wait until the slide has finished.
        if (getVisibility() == View.GONE) {
            SlideAnimator.slideUp(this, ScreenUtils.getScreenHeight(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    startAnimations();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Paused sets resume where they stopped. Sets that are neither paused nor running start over,
     * including their start delay. Running sets are left alone, so a second call while they play
     * restarts nothing.
     */
    public void startAnimations() {
        for (AnimatorSet animatorSet : this.animators) {
            if (animatorSet.isPaused()) {
                animatorSet.resume();
            } else if (!animatorSet.isRunning()) {
                animatorSet.start();
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnClearDone(ClearDoneListener clearDoneListener) {
        this.clearDoneListener = clearDoneListener;
    }

    /**
     * Notified at the start of the slide-down in each hide() call that finds the panel VISIBLE,
     * after the animations have been cancelled.
     */
    public interface ClearDoneListener {
        void onClearDone();
    }
}
