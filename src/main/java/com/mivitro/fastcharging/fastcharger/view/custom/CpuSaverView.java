/*
 * Full-screen overlay that plays a timed cooling sequence. A spinner turns while particles fall
 * and two glows fade; at seven seconds the spinner drops away, an animated frame fades in with new
 * status text, and five bubbles pulse around it. Construction inflates the layout, sizes and
 * places the spinner and bubbles from the screen size, and builds every animator set once into a
 * shared list. showWithAnimation slides the view up and plays that list. Fourteen seconds later
 * playAnimations records the time in preferences and calls hideWithAnimation, which cancels the
 * list, notifies the ClearDoneListener, slides down, resets views and goes GONE.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Visibility drives the flow: show acts only from GONE and hide only from VISIBLE, so an INVISIBLE
 * view ignores both.
 */
public class CpuSaverView extends RelativeLayout {
    /**
     * Faded from opaque to clear, top then bottom, during the first 7.4 seconds of the sequence.
     */
    private View topGlow;
    private View bottomGlow;
    private View sideGlow;
    /**
     * Rotates without end and is dropped toward the bottom of the screen at seven seconds; it
     * shares its layout params with animatedFrame.
     */
    private ImageView spinner;
    /**
     * Its background must be an AnimationDrawable, because the fade-in listener casts it and
     * starts it.
     */
    private ImageView animatedFrame;
    private TextView statusText;
    private ImageView iconView;
    /**
     * Receives the sixty falling particle views that buildAnimations creates.
     */
    private RelativeLayout particleContainer;
    private RelativeLayout overlayContainer;

    /**
     * Five pulse views placed around the spinner by translation in initViews and pulsed from about
     * seven seconds in.
     */
    private View bubbleTop;
    private View bubbleLeft;
    private View bubbleBottomLeft;
    private View bubbleBottomRight;
    private View bubbleCenter;

    /**
     * Holds every animator set built by buildAnimations. playAnimations starts or resumes them all
     * and cancelAnimations cancels them all, so the same sets are reused on every show.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();
    private Context context;
    /**
     * Must be set through setOnClearDone before a hide runs, since the slide-down start callback
     * calls it without a null check.
     */
    ClearDoneListener clearDoneListener;

    /**
     * Inflation and animator building happen here, so screen sizes are read once and fixed into
     * the layout and the animators.
     */
    public CpuSaverView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Layout-inflation path: the attributes go only to the superclass, then the same setup runs.
     */
    public CpuSaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Appends sets to animatorSets on a timeline measured from start: rotation at once, glows and
     * icon during the first seven seconds, spinner drop at 7000 ms, frame fade at 7500 ms, bubbles
     * between 7000 and 7999 ms. Nothing starts here, and every child view must already be found by
     * initViews.
     */
    private void buildAnimations() {
        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator animRotate = ObjectAnimator.ofFloat(spinner, AnimationProperties.PROPERTY_ROTATION, 0f, 360f);
        // A null interpolator makes each 400 ms turn linear, so repeated turns join without
        // slowing at 360 degrees.
        animRotate.setInterpolator(null);
        animRotate.setDuration(400);
        animRotate.setRepeatCount(ValueAnimator.INFINITE);

        // Only an end value is given, so the drop starts from the spinner's current Y. On a 1920
        // px screen it ends at Y 1728 (1920*9/10), lasting 500 ms and starting 7 s in.
        ObjectAnimator animTranslateY = ObjectAnimator.ofFloat(spinner, AnimationProperties.Y,
                ScreenUtils.getScreenHeight(context) * 9 / 10);
        animTranslateY.setStartDelay(7 * 1000);
        animTranslateY.setDuration(500);
        animTranslateY.setInterpolator(new AccelerateInterpolator(1.5f));

        // Played together so the spinner keeps turning while it falls.
        animSet.play(animRotate).with(animTranslateY);
        animatorSets.add(animSet);

        AnimatorSet animatedFrameAnimSet = new AnimatorSet();
        ObjectAnimator animAlphaFrame = ObjectAnimator.ofFloat(animatedFrame, AnimationProperties.PROPERTY_ALPHA, 0f, 1f);
        // Starts 500 ms after the drop begins, just as the spinner finishes leaving.
        animAlphaFrame.setStartDelay(7 * 1000 + 500);
        animAlphaFrame.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((AnimationDrawable) animatedFrame.getBackground()).start();
                // The status text changes here, when this fade begins, not when the set is
                // started.
                statusText.setText(context.getResources().getString(R.string.cooling_down));
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animAlphaFrame.setDuration(300);

        animatedFrameAnimSet.play(animAlphaFrame);
        animatorSets.add(animatedFrameAnimSet);

        //build bubble animation
        AnimatorSet bubbleTopAnimSet = new AnimatorSet();

        ObjectAnimator animAlphaBubbleTop = ObjectAnimator.ofFloat(bubbleTop, AnimationProperties.PROPERTY_ALPHA,
                0f, 1f);
        // REVERSE with 40 repeats gives 41 passes that alternate grow and shrink; at 600 ms each
        // that is about 24.6 s, and the odd count ends the pulse opaque at double size.
        animAlphaBubbleTop.setRepeatMode(ValueAnimator.REVERSE);
        animAlphaBubbleTop.setRepeatCount(10 * 4);

        ObjectAnimator animScaleXBubbleTop = ObjectAnimator.ofFloat(bubbleTop, AnimationProperties.PROPERTY_SCALE_X,
                0f, 2f);
        animScaleXBubbleTop.setRepeatMode(ValueAnimator.REVERSE);
        animScaleXBubbleTop.setRepeatCount(10 * 4);

        ObjectAnimator animScaleYBubbleTop = ObjectAnimator.ofFloat(bubbleTop, AnimationProperties.PROPERTY_SCALE_Y,
                0f, 2f);
        animScaleYBubbleTop.setRepeatMode(ValueAnimator.REVERSE);
        animScaleYBubbleTop.setRepeatCount(10 * 4);

        bubbleTopAnimSet.play(animAlphaBubbleTop).with(animScaleXBubbleTop).with(animScaleYBubbleTop);
        // Each bubble draws its own delay of 7000 to 7999 ms, so the five pulses run out of step.
        bubbleTopAnimSet.setStartDelay(7000 + new Random().nextInt(1000));
        // The set's duration overrides each child's, so all three animators run 600 ms per pass.
        bubbleTopAnimSet.setDuration(600);

        animatorSets.add(bubbleTopAnimSet);


        /** bubble left **/
        AnimatorSet bubbleLeftAnimSet = new AnimatorSet();

        // Repeats the top bubble's alpha and scale pulse on the left bubble; the three blocks
        // after it do the same for their views.
        ObjectAnimator animAlphaBubbleLeft = ObjectAnimator.ofFloat(bubbleLeft, AnimationProperties.PROPERTY_ALPHA,
                0f, 1f);
        animAlphaBubbleLeft.setRepeatMode(ValueAnimator.REVERSE);
        animAlphaBubbleLeft.setRepeatCount(10 * 4);

        ObjectAnimator animScaleXBubbleLeft = ObjectAnimator.ofFloat(bubbleLeft, AnimationProperties.PROPERTY_SCALE_X,
                0f, 2f);
        animScaleXBubbleLeft.setRepeatMode(ValueAnimator.REVERSE);
        animScaleXBubbleLeft.setRepeatCount(10 * 4);

        ObjectAnimator animScaleYBubbleLeft = ObjectAnimator.ofFloat(bubbleLeft, AnimationProperties.PROPERTY_SCALE_Y,
                0f, 2f);
        animScaleYBubbleLeft.setRepeatMode(ValueAnimator.REVERSE);
        animScaleYBubbleLeft.setRepeatCount(10 * 4);

        bubbleLeftAnimSet.play(animAlphaBubbleLeft).with(animScaleXBubbleLeft).with(animScaleYBubbleLeft);
        bubbleLeftAnimSet.setStartDelay(7000 + new Random().nextInt(1000));
        bubbleLeftAnimSet.setDuration(600);


        animatorSets.add(bubbleLeftAnimSet);


        /** bubble bottom left **/
        AnimatorSet bubbleBottomLeftAnimSet = new AnimatorSet();

        ObjectAnimator animAlphaBubbleBottomLeft = ObjectAnimator.ofFloat(bubbleBottomLeft, AnimationProperties.PROPERTY_ALPHA,
                0f, 1f);
        animAlphaBubbleBottomLeft.setRepeatMode(ValueAnimator.REVERSE);
        animAlphaBubbleBottomLeft.setRepeatCount(10 * 4);

        ObjectAnimator animScaleXBubbleBottomLeft = ObjectAnimator.ofFloat(bubbleBottomLeft, AnimationProperties.PROPERTY_SCALE_X,
                0f, 2f);
        animScaleXBubbleBottomLeft.setRepeatMode(ValueAnimator.REVERSE);
        animScaleXBubbleBottomLeft.setRepeatCount(10 * 4);

        ObjectAnimator animScaleYBubbleBottomLeft = ObjectAnimator.ofFloat(bubbleBottomLeft, AnimationProperties.PROPERTY_SCALE_Y,
                0f, 2f);
        animScaleYBubbleBottomLeft.setRepeatMode(ValueAnimator.REVERSE);
        animScaleYBubbleBottomLeft.setRepeatCount(10 * 4);

        bubbleBottomLeftAnimSet.play(animAlphaBubbleBottomLeft).with(animScaleXBubbleBottomLeft).with(animScaleYBubbleBottomLeft);
        bubbleBottomLeftAnimSet.setStartDelay(7000 + new Random().nextInt(1000));
        bubbleBottomLeftAnimSet.setDuration(600);

        animatorSets.add(bubbleBottomLeftAnimSet);


        /** bubble bottom right **/
        AnimatorSet bubbleBottomRightAnimSet = new AnimatorSet();

        ObjectAnimator animAlphaBubbleBottomRight = ObjectAnimator.ofFloat(bubbleBottomRight, AnimationProperties.PROPERTY_ALPHA,
                0f, 1f);
        animAlphaBubbleBottomRight.setRepeatMode(ValueAnimator.REVERSE);
        animAlphaBubbleBottomRight.setRepeatCount(10 * 4);

        ObjectAnimator animScaleXBubbleBottomRight = ObjectAnimator.ofFloat(bubbleBottomRight, AnimationProperties.PROPERTY_SCALE_X,
                0f, 2f);
        animScaleXBubbleBottomRight.setRepeatMode(ValueAnimator.REVERSE);
        animScaleXBubbleBottomRight.setRepeatCount(10 * 4);

        ObjectAnimator animScaleYBubbleBottomRight = ObjectAnimator.ofFloat(bubbleBottomRight, AnimationProperties.PROPERTY_SCALE_Y,
                0f, 2f);
        animScaleYBubbleBottomRight.setRepeatMode(ValueAnimator.REVERSE);
        animScaleYBubbleBottomRight.setRepeatCount(10 * 4);

        bubbleBottomRightAnimSet.play(animAlphaBubbleBottomRight).with(animScaleXBubbleBottomRight).with(animScaleYBubbleBottomRight);
        bubbleBottomRightAnimSet.setStartDelay(7000 + new Random().nextInt(1000));
        bubbleBottomRightAnimSet.setDuration(600);

        animatorSets.add(bubbleBottomRightAnimSet);


        /** bubble center **/
        AnimatorSet bubbleCenterAnimSet = new AnimatorSet();

        ObjectAnimator animAlphaBubbleCenter = ObjectAnimator.ofFloat(bubbleCenter, AnimationProperties.PROPERTY_ALPHA,
                0f, 1f);
        animAlphaBubbleCenter.setRepeatMode(ValueAnimator.REVERSE);
        animAlphaBubbleCenter.setRepeatCount(10 * 4);

        ObjectAnimator animScaleXBubbleCenter = ObjectAnimator.ofFloat(bubbleCenter, AnimationProperties.PROPERTY_SCALE_X,
                0f, 2f);
        animScaleXBubbleCenter.setRepeatMode(ValueAnimator.REVERSE);
        animScaleXBubbleCenter.setRepeatCount(10 * 4);

        ObjectAnimator animScaleYBubbleCenter = ObjectAnimator.ofFloat(bubbleCenter, AnimationProperties.PROPERTY_SCALE_Y,
                0f, 2f);
        animScaleYBubbleCenter.setRepeatMode(ValueAnimator.REVERSE);
        animScaleYBubbleCenter.setRepeatCount(10 * 4);

        bubbleCenterAnimSet.play(animAlphaBubbleCenter).with(animScaleXBubbleCenter).with(animScaleYBubbleCenter);
        bubbleCenterAnimSet.setStartDelay(7000 + new Random().nextInt(1000));
        bubbleCenterAnimSet.setDuration(600);
        animatorSets.add(bubbleCenterAnimSet);

        /** fade out glows **/
        AnimatorSet particleGlowAnimSet = new AnimatorSet();

        ObjectAnimator animAlphaTopGlow = ObjectAnimator.ofFloat(topGlow, AnimationProperties.PROPERTY_ALPHA, 1f, 0f);
        // Each fade lasts 3700 ms, so the pair ends 7400 ms in, around the time the frame fades
        // in.
        animAlphaTopGlow.setDuration(7 * 1000 - 3300);
        ObjectAnimator animAlphaBottomGlow = ObjectAnimator.ofFloat(bottomGlow, AnimationProperties.PROPERTY_ALPHA, 1f, 0f);
        animAlphaBottomGlow.setDuration(7 * 1000 - 3300);

        // before chains the two, so the bottom glow fades only after the top one has finished.
        particleGlowAnimSet.play(animAlphaTopGlow).before(animAlphaBottomGlow);

        animatorSets.add(particleGlowAnimSet);

        /**
         * icon background
         */
        AnimatorSet animSetIconBg = new AnimatorSet();

        ObjectAnimator animIconBackground = ObjectAnimator.ofFloat(iconView, AnimationProperties.PROPERTY_ALPHA,
                0f, 1f);

        animSetIconBg.play(animIconBackground);
        // The set duration makes the icon fade in over the full seven seconds before the drop.
        animSetIconBg.setDuration(7 * 1000);

        animatorSets.add(animSetIconBg);

        // Sixty particles, each a new view in particleContainer with its own endlessly repeating
        // fall; the views are added once, at construction.
        for (int i = 0; i < 60; i++) {
            ImageView particle = new ImageView(context);
            particle.setImageDrawable(context.getResources().getDrawable(2131165469));
            // Side length is 2 to 11 px.
            int partSize = new Random().nextInt(10) + 2;
            LayoutParams partLayoutParams = new LayoutParams(partSize, partSize);
            // A left margin from 0 to one pixel short of the screen width scatters the particles
            // across the screen.
            partLayoutParams.setMargins(new Random().nextInt(ScreenUtils.getScreenWidth(context)), 0, 0, 0);
            particle.setLayoutParams(partLayoutParams);
            // Starts 20 px above its laid-out position.
            particle.setTranslationY(-20);
            particleContainer.addView(particle);

            // A delay of 0 to 3999 ms staggers the first fall; the delay applies once, not before
            // each repeat.
            int startDelay = new Random().nextInt(4 * 1000);
            AnimatorSet particleAnimSet = new AnimatorSet();

            // The target is height minus 0..199 plus 100. On a 1920 px screen a draw of 50 gives
            // 1970, and the full range is 99 px above to 100 px below the bottom edge.
            ObjectAnimator particleTranslateY = ObjectAnimator.ofFloat(particle, AnimationProperties.Y,
                    ScreenUtils.getScreenHeight(context) - new Random().nextInt(200) + 100);
            particleTranslateY.setInterpolator(new AccelerateDecelerateInterpolator());
            particleTranslateY.setDuration(4 * 1000);
            // The infinite repeat restarts each particle from its start Y every 4 s.
            particleTranslateY.setRepeatCount(ValueAnimator.INFINITE);
            particleTranslateY.setStartDelay(startDelay);

            particleAnimSet.play(particleTranslateY);
            animatorSets.add(particleAnimSet);
        }
    }

    /**
     * Inflates the layout into this view, finds the children, sets the first text, sizes the
     * spinner and frame, and places the bubbles. It then builds the animations, which need all of
     * these views.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.cpu_saver_view, this);
        topGlow = rootView.findViewById(R.id.top_glow);
        bottomGlow = rootView.findViewById(R.id.bottom_glow);
        sideGlow = rootView.findViewById(R.id.side_glow);
        spinner = (ImageView) rootView.findViewById(R.id.spinner);
        animatedFrame = (ImageView) rootView.findViewById(R.id.animated_frame);
        statusText = (TextView) rootView.findViewById(R.id.status_text);

        iconView = (ImageView) rootView.findViewById(R.id.icon_view);
        particleContainer = (RelativeLayout) rootView.findViewById(R.id.particles_container);

        overlayContainer = (RelativeLayout) rootView.findViewById(R.id.overlay_container);

        // Looked up on this view rather than rootView; inflate attaches to this and returns it, so
        // both search the same tree.
        bubbleTop = findViewById(R.id.bubble_top);
        bubbleLeft = findViewById(R.id.bubble_left);
        bubbleBottomLeft = findViewById(R.id.bubble_bottom_left);
        bubbleBottomRight = findViewById(R.id.bubble_bottom_right);
        bubbleCenter = findViewById(R.id.bubble_center);


        Glide.with(context).load(2131165470).into(iconView);
        statusText.setText(context.getResources().getString(R.string.analyzing));
        // swallow touches so views underneath stay inactive while this overlay is shown
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);

        // On a 1080 x 1920 screen the spinner is 594 px square (11/20 of the width) and sits 360
        // px down (3/16 of the height).
        int spinnerWidth = 11 * screenWidth / 20;
        int spinnerMarginTop = 3 * screenHeight / 16;

        LayoutParams spinnerLp = new LayoutParams(spinnerWidth, spinnerWidth);
        spinnerLp.setMargins(0, spinnerMarginTop, 0, 0);
        spinnerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        Glide.with(context).load(2131165472).into(spinner);

        // Scaled 20% larger than its layout box without changing that box.
        spinner.setScaleX(1.2f);
        spinner.setScaleY(1.2f);
        spinner.setLayoutParams(spinnerLp);
        // The same params object as the spinner, so the frame overlays it at the same size and
        // position.
        animatedFrame.setLayoutParams(spinnerLp);
        // Bubble offsets are taken from the screen centre in fractions of the spinner width, with
        // integer division at each step. On 1080 x 1920, bubbleTop lands at X 422 (540 - 118) and
        // Y 271 (360 - 89).
        bubbleTop.setTranslationX(screenWidth / 2 - spinnerWidth * 2 / 10);
        bubbleTop.setTranslationY(spinnerMarginTop - spinnerWidth * 3 / 20);

        bubbleLeft.setTranslationX(screenWidth / 2 - spinnerWidth * 5 / 8);
        bubbleLeft.setTranslationY(spinnerMarginTop + spinnerWidth * 3 / 10);

        bubbleBottomLeft.setTranslationX(screenWidth / 2 - spinnerWidth * 7 / 20);
        bubbleBottomLeft.setTranslationY(spinnerMarginTop + spinnerWidth * 21 / 20);

        bubbleBottomRight.setTranslationX(screenWidth / 2 + spinnerWidth * 7 / 20);
        bubbleBottomRight.setTranslationY(spinnerMarginTop + spinnerWidth * 19 / 20);

        bubbleCenter.setTranslationX(screenWidth / 2 + spinnerWidth * 5 / 10);
        bubbleCenter.setTranslationY(spinnerMarginTop + spinnerWidth * 1 / 10);

        buildAnimations();
    }

    /**
     * Cancels every set, including the endless rotation and particle falls; cancelled sets are
     * neither paused nor running, so a later playAnimations starts them from the beginning.
     */
    public void cancelAnimations() {
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.cancel();
        }
    }

    /**
     * Does nothing unless VISIBLE; otherwise it slides down by the screen height over 400 ms.
     */
    public void hideWithAnimation() {
        if (getVisibility() == View.VISIBLE) {
            SlideAnimator.slideDown(this, ScreenUtils.getScreenHeight(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs after the slide, once the view is off screen, and puts back the spinner
                    // position that the drop changed so the next show starts from the top.
                    resetViews();
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The animations stop and the listener is notified as soon as the slide
                    // begins, not when it ends.
                    cancelAnimations();
                    clearDoneListener.onClearDone();
                }
            });
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE reports false.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only from GONE; an INVISIBLE or VISIBLE view is left as it is.
     */
    public void showWithAnimation() {
        if (getVisibility() == View.GONE) {
            SlideAnimator.slideUp(this, ScreenUtils.getScreenHeight(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible and animated at the start of the slide, so the timeline's
                    // seven-second marks count from when the slide begins.
                    setVisibility(View.VISIBLE);
                    playAnimations();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Restores the text, the spinner and the frame to their state before the sequence starts.
     */
    public void resetViews() {
        statusText.setText(context.getResources().getString(R.string.analyzing));
        spinner.setAlpha(1f);
        spinner.setTranslationY(0f);
        animatedFrame.setAlpha(0f);
    }


    /**
     * Paused sets resume, idle ones start from their delays, and sets already running are left
     * alone.
     */
    public void playAnimations() {
        for (AnimatorSet animatorSet : animatorSets) {
            if (animatorSet.isPaused()) {
                animatorSet.resume();
            } else if (!animatorSet.isRunning()){
                animatorSet.start();
            }
        }

        // Each call posts its own hide 14000 ms later, twice the seven-second mark. The Handler
        // uses the calling thread's looper, so this must run on a thread that has one, such as the
        // UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stores the finish time before the hide begins.
                AppPreferences.setLastTimeHypothermia(context, System.currentTimeMillis());
                hideWithAnimation();
            }
        }, 7 * 2 * 1000);
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnClearDone(ClearDoneListener clearDoneListener) {
        this.clearDoneListener = clearDoneListener;
    }


    /**
     * Called once per hide, when the slide-down starts and after the animations are cancelled.
     */
    public interface ClearDoneListener {
        public void onClearDone();
    }
}
