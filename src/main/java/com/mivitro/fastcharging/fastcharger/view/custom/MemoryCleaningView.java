/*
 * A full-screen overlay that slides in from the right, scans app caches through AppMan, shows the
 * found size and lets the user clear the selected part with animated countdowns. The flow runs
 * from showWithAnimation to startScan, which restarts the spinners and wires AppMan and the list
 * adapter. AppMan's onScanDone leads five seconds later to showScanResult, which swaps spinners
 * for checkboxes and preselects everything. A tap on the clean button animates the sizes, calls
 * clearCache and later shows cleanCacheView, whose completion shows cleanDoneView, from which
 * hideWithAnimation resets the views and posts a close event. The flags scanFinished and
 * closeAllowed are shared between these steps and decide when the overlay may close.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alespero.expandablecardview.ExpandableCardView;
import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.a.AppListAdapter;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.utils.AppMan;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MemoryCleaningView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private LinearLayout headerLayout;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout sizeLayout;
    private TextView sizeNumberText, sizeUnitText, statusText;
    private RelativeLayout appsLayout, cacheLayout, processLayout, residueLayout;
    private RecyclerView appsRecycler, cacheRecycler, processRecycler, residueRecycler;
    private TextView appsSizeText, cacheSizeText, processSizeText, residueSizeText;
    private AppCompatCheckBox appsCheckBox, cacheCheckBox, processCheckBox, residueCheckBox;
    private ImageView appsIcon, cacheIcon, processIcon, residueIcon;
    private RelativeLayout detailLayout;
    private TextView cleanActionText;
    private CleanDoneView cleanDoneView;
    private ExpandableCardView appsCard, cacheCard, processCard, residueCard;
    /**
     * One AnimatorSet per section icon, in the order apps, cache, process, residue. They are
     * cancelled when the result appears and started or resumed again by startScan.
     */
    private List<AnimatorSet> spinAnimators = new ArrayList<>();
    private ImageView topImage, bottomImage;
    private CleanCacheView cleanCacheView;
    AppListAdapter listAdapter;
    private AppMan appMan;
    /**
     * False from startScan until five seconds after the scan completes. While false,
     * hideWithAnimation refuses to close, and the per-package status updates keep writing to the
     * screen.
     */
    Boolean scanFinished = false;
    /**
     * Set false when a clean starts and true again 5100 ms later, so the back button cannot close
     * the overlay while the countdown animations run.
     */
    Boolean closeAllowed = true;

    public MemoryCleaningView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    /**
     * Builds an endless rotation of one full turn every 800 ms. A null interpolator makes the
     * speed linear, so the spin has no easing at each turn. The set is only registered here;
     * resumeSpinAnimations starts it.
     */
    private void addSpinAnimation(final View icon) {
        AnimatorSet spinSet = new AnimatorSet();
        ObjectAnimator spin = ObjectAnimator.ofFloat(icon, AnimationProperties.PROPERTY_ROTATION, 0, 360);
        spin.setInterpolator(null);
        spin.setDuration(800);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spinSet.play(spin);
        spinAnimators.add(spinSet);
    }

    /**
     * Prepares a fresh scan each time the overlay opens. Spinners run, scanFinished is cleared,
     * AppMan is reset and started, and a new adapter is bound to the apps list.
     */
    private void startScan() {
        resumeSpinAnimations();
        scanFinished = false;
        appMan = AppMan.getInstance(context);
        appMan.reset();
        // The instance is looked up again after reset, and both the scan and the adapter use this
        // second lookup.
        appMan = AppMan.getInstance(context);
        appMan.startScan();
        // A new adapter is built on every open, so the list always reflects the AppMan instance
        // fetched above.
        listAdapter = new AppListAdapter(context, appMan);
        appMan.addListener(new AppMan.AppListener() {
            @Override
            public void onScanning() {
                // Redraws the list as scan results arrive.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanDone() {
                // The result is shown five seconds after the scan reports done. scanFinished flips
                // only then, so closing stays blocked during that pause.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        scanFinished = true;
                        showScanResult();
                    }
                }, 5000);
            }

            @Override
            public void onCleared() {

                // Schedules one status update per installed application, 100 ms apart, so the
                // package at index 30 is written at 3000 ms. Each update shows the package name
                // and the running totalCacheSize. Updates that fire after scanFinished turns true
                // are skipped, so they never overwrite the result screen.
                final List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(0);
                for (int i = 0; i < installedApps.size(); i++) {
                    Handler handler = new Handler();
                    final int finalI = i;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!scanFinished){
                                statusText.setText(context.getString(R.string.init_string) + " " + "/" + installedApps.get(finalI).packageName);
                                appsSizeText.setText(appMan.getFormattedSize(context, appMan.totalCacheSize));
                                // The formatted size is split at its first space into number and
                                // unit, for example "12.5 MB" becomes "12.5" and "MB". This
                                // assumes the format always contains a space.
                                sizeNumberText.setText(appMan.getFormattedSize(context, appMan.totalCacheSize).split(" ")[0]);
                                sizeUnitText.setText(appMan.getFormattedSize(context, appMan.totalCacheSize).split(" ")[1]);
                            }
                        }
                    };

                    handler.postDelayed(runnable, i * 100);
                }

            }

            @Override
            public void onSelectionChanged(String packageName) {
            }

        });


        // Runs when a single app is toggled in the list. It recomputes the selected size, and
        // ticks the master checkbox only when the selection equals the whole total.
        listAdapter.setCallback(new AppListAdapter.AppCheckListener() {
            @Override
            public void onAppChecked() {
                appsSizeText.setText(appMan.getFormattedSize(context,appMan.getSelectedCacheSize()));
                cleanActionText.setText(context.getString(R.string.clean_button) + " " + appMan.getFormattedSize(context,appMan.getSelectedCacheSize()));
                if (appMan.getTotalCacheSize() == appMan.getSelectedCacheSize()){
                    appsCheckBox.setChecked(true);
                } else {
                    appsCheckBox.setChecked(false);
                }
            }
        });
        appsRecycler.setLayoutManager(new LinearLayoutManager(context));

        appsRecycler.setAdapter(listAdapter);
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout directly to this RelativeLayout.
        LayoutInflater layoutInflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View parentView = layoutInflater.inflate(R.layout.layout_clean_memory, this);

        headerLayout = parentView.findViewById(R.id.header_layout);
        backButton = parentView.findViewById(R.id.back_button);
        titleText = parentView.findViewById(R.id.toolbar_title);
        sizeLayout = parentView.findViewById(R.id.size_layout);
        sizeNumberText = parentView.findViewById(R.id.size_number);
        sizeUnitText = parentView.findViewById(R.id.size_unit);
        statusText = parentView.findViewById(R.id.statusText);
        appsLayout = parentView.findViewById(R.id.apps_layout);
        appsRecycler = parentView.findViewById(R.id.apps_recycler);
        appsSizeText = parentView.findViewById(R.id.apps_cache);
        appsCheckBox = parentView.findViewById(R.id.apps_check_box);
        appsIcon = parentView.findViewById(R.id.apps_check_icon);
        cacheLayout = parentView.findViewById(R.id.cache_layout);
        cacheRecycler = parentView.findViewById(R.id.cache_recycler);
        cacheSizeText = parentView.findViewById(R.id.cache_cache);
        cacheCheckBox = parentView.findViewById(R.id.cache_check_box);
        cacheIcon = parentView.findViewById(R.id.cache_check_icon);
        processLayout = parentView.findViewById(R.id.processes_layout);
        processRecycler = parentView.findViewById(R.id.processes_recycler);
        processSizeText = parentView.findViewById(R.id.processes_cache);
        processCheckBox = parentView.findViewById(R.id.processes_check_box);
        processIcon = parentView.findViewById(R.id.processes_check_icon);
        residueLayout = parentView.findViewById(R.id.residue_layout);
        residueRecycler = parentView.findViewById(R.id.residue_recycler);
        residueSizeText = parentView.findViewById(R.id.residue_cache);
        residueCheckBox = parentView.findViewById(R.id.residue_check_box);
        residueIcon = parentView.findViewById(R.id.residue_check_icon);
        detailLayout = parentView.findViewById(R.id.detail_layout);
        cleanActionText = parentView.findViewById(R.id.clean_button);
        cleanDoneView = parentView.findViewById(R.id.clear_done_view);
        appsCard = parentView.findViewById(R.id.apps_expandable_card);
        cacheCard = parentView.findViewById(R.id.cache_expandable_card);
        processCard = parentView.findViewById(R.id.processes_expandable_card);
        residueCard = parentView.findViewById(R.id.residue_expandable_card);
        topImage = parentView.findViewById(R.id.top_image);
        bottomImage = parentView.findViewById(R.id.bottom_image);
        // Both decorative images are loaded through Glide rather than set directly from the
        // layout.
        Glide
                .with(context)
                .load(R.drawable.group_2_114)
                .into(topImage);
        Glide
                .with(context)
                .load(R.drawable.group_2_117)
                .into(bottomImage);



        // The done screen's button closes the whole overlay; hideWithAnimation also hides that
        // screen once the slide ends.
        cleanDoneView.setClearDoneViewOnClickListener(new CleanDoneView.ClearDoneClickListener() {
            @Override
            public void onClearDone() {
                hideWithAnimation();
            }
        });
        cleanCacheView = parentView.findViewById(R.id.clean_cache_view);
        // When the cleaning screen finishes, the done screen is shown only if this overlay is
        // still visible.
        cleanCacheView.setOnClearDone(new CleanCacheView.ClearDoneListener() {
            @Override
            public void onClearDone() {
                if(MemoryCleaningView.this.isOpen()){
                    cleanDoneView.setTypeView(CleanDoneView.TYPE_TIME);
                    cleanDoneView.show();
                }
            }
        });

        // Registration order fixes the order of spinAnimators, but all four are always started and
        // cancelled together.
        addSpinAnimation(appsIcon);
        addSpinAnimation(cacheIcon);
        addSpinAnimation(processIcon);
        addSpinAnimation(residueIcon);


        // Consume all touches so they don't reach the views underneath
        parentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //SetOnclikListeners
        backButton.setOnClickListener(this);
        // The master apps checkbox uses a click listener, not a checked-change listener.
        // Programmatic setChecked calls in showScanResult and onAppChecked therefore never trigger
        // selectAll or deselectAll.
        cleanActionText.setOnClickListener(this);
        appsCheckBox.setOnClickListener(this);
        // The other three checkboxes report to onCheckedChanged instead.
        cacheCheckBox.setOnCheckedChangeListener(this);
        processCheckBox.setOnCheckedChangeListener(this);
        residueCheckBox.setOnCheckedChangeListener(this);

    }

    /**
     * Ends the scanning phase: spinners stop and the icons give way to checkboxes, and the
     * headline shows the total.
     */
    private void showScanResult() {
        cancelSpinAnimations();

        appsIcon.setVisibility(GONE);
        cacheIcon.setVisibility(GONE);
        processIcon.setVisibility(GONE);
        residueIcon.setVisibility(GONE);

        appsCheckBox.setVisibility(VISIBLE);
        cacheCheckBox.setVisibility(VISIBLE);
        processCheckBox.setVisibility(VISIBLE);
        residueCheckBox.setVisibility(VISIBLE);
        // The headline number and unit come from the formatted total split at its space.
        sizeNumberText.setText(appMan.getFormattedSize(context,appMan.getTotalCacheSize()).split(" ")[0]);
        sizeUnitText.setText(appMan.getFormattedSize(context,appMan.getTotalCacheSize()).split(" ")[1]);
        // With nothing to clean, the master checkbox is unticked, disabled and dimmed, and the
        // details are hidden. The clean button stays hidden because resetViews left it GONE.
        if(appMan.getTotalCacheSize() == 0){
            statusText.setText(context.getString(R.string.phone_clean));
            appsCheckBox.setChecked(false);
            appsCheckBox.setEnabled(false);
            appsCheckBox.setAlpha(0.3f);
            detailLayout.setVisibility(GONE);
        } else {
            statusText.setText(context.getString(R.string.phone_cleaner));
            appsCheckBox.setEnabled(true);
            appsCheckBox.setChecked(true);
            appsCheckBox.setAlpha(1f);
            // Everything is preselected, so the button and the apps label start at the full total.
            appMan.selectAll();
            appsSizeText.setText(appMan.getFormattedSize(context,appMan.getSelectedCacheSize()));
            cleanActionText.setVisibility(VISIBLE);
            cleanActionText.setText(context.getString(R.string.clean_button) + " " + appMan.getFormattedSize(context,appMan.getSelectedCacheSize()));
            listAdapter.notifyDataSetChanged();
            detailLayout.setVisibility(VISIBLE);
        }


        // The cache, process and residue checkboxes are disabled and dimmed in both branches.
        cacheCheckBox.setEnabled(false);
        processCheckBox.setEnabled(false);
        residueCheckBox.setEnabled(false);
        cacheCheckBox.setAlpha(0.3f);
        processCheckBox.setAlpha(0.3f);
        residueCheckBox.setAlpha(0.3f);
    }

    /**
     * Returns every view to its pre-scan look, so the next showWithAnimation starts from spinners
     * again. It also undoes the grey, disabled "cleaning" button that onClick set up.
     */
    private void resetViews() {
        if (appsCard.isExpanded()) {
            appsCard.collapse();
        }
        appsIcon.setVisibility(VISIBLE);
        cacheIcon.setVisibility(VISIBLE);
        processIcon.setVisibility(VISIBLE);
        residueIcon.setVisibility(VISIBLE);

        appsCheckBox.setVisibility(GONE);
        cacheCheckBox.setVisibility(GONE);
        processCheckBox.setVisibility(GONE);
        residueCheckBox.setVisibility(GONE);

        appsCheckBox.setEnabled(true);
        cacheCheckBox.setEnabled(true);
        processCheckBox.setEnabled(true);
        residueCheckBox.setEnabled(true);

        appsCheckBox.setAlpha(1f);
        cacheCheckBox.setAlpha(1f);
        processCheckBox.setAlpha(1f);
        residueCheckBox.setAlpha(1f);

        sizeNumberText.setText("0");
        cleanActionText.setBackground(context.getResources().getDrawable(R.drawable.btn_round_green_selecter));
        cleanActionText.setAllCaps(true);
        cleanActionText.setText(context.getResources().getString(R.string.clean_button));
        cleanActionText.setEnabled(true);
        cleanActionText.setVisibility(GONE);
    }

    /**
     * Counts the apps size label down from the selected size to zero over five seconds.
     * ValueAnimator.ofInt only works on whole numbers, so a decimal number is scaled up first. The
     * number is split at a ',' or '.' found in position 1, that is after a single integer digit.
     */
    private void animateAppsSize() {
        final String[] sizeParts = appMan.getFormattedSize(context,appMan.getSelectedCacheSize()).split(" ");
        if (sizeParts[0].length() != 0) {
            String[] numberParts;
            if ((sizeParts[0].indexOf(',') == 1)) {
                numberParts = sizeParts[0].split(",");
            } else if ((sizeParts[0].indexOf('.') == 1)) {
                numberParts = sizeParts[0].split(Pattern.quote("."));
            } else {
                // When the separator sits elsewhere, only commas split. "12.5" stays one part,
                // parses to 12.5 and is truncated to 12, while "12,5" gives two parts.
                numberParts = sizeParts[0].split(",");
            }
            // With one part, the integer value counts down as is and the unit from the formatted
            // string stays fixed.
            if (numberParts.length == 1) {
                ValueAnimator startsize = ValueAnimator.ofInt((int) Float.parseFloat(sizeParts[0]), 0);
                startsize.setDuration(5000);
                startsize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        appsSizeText.setText(animation.getAnimatedValue().toString() + " " + sizeParts[1]);
                    }
                });
                startsize.start();
            } else if (numberParts.length == 2) {
                // With one decimal digit, the digits are joined and shown divided by ten, so "3.5"
                // animates the integer 35 down to 0 and displays 3.5 down to 0.0.
                if (numberParts[1].length() == 1) {
                    ValueAnimator startsize = ValueAnimator.ofInt((int) Float.parseFloat(numberParts[0] + numberParts[1]), 0);
                    startsize.setDuration(5000);
                    startsize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            appsSizeText.setText(String.format("%.1f", (float) value / 10) + " " + sizeParts[1]);
                        }
                    });
                    startsize.start();
                } else {
                    // With two or more decimal digits, the joined digits are shown divided by 100,
                    // so "3.25" runs from 325 and displays 3.25 down to 0.00. With more than two
                    // parts, no animation starts.
                    ValueAnimator startsize = ValueAnimator.ofInt((int) Float.parseFloat(numberParts[0] + numberParts[1]), 0);
                    startsize.setDuration(5000);
                    startsize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            appsSizeText.setText(String.format("%.2f", (float) value / 100) + " " + sizeParts[1]);
                        }
                    });
                    startsize.start();
                }
            }
        }
    }

    /**
     * Counts the headline number down from the total to the part left unselected, using the same
     * digit scaling as animateAppsSize. The end value is converted into the total's unit by
     * toUnitValue and then scaled.
     */
    private void animateSizeNumber() {
        // This is read before onClick calls clearCache, so it reflects the sizes as they were
        // before cleaning.
        final long remainingBytes = appMan.getTotalCacheSize() - appMan.getSelectedCacheSize();
        final String []  totalParts = appMan.getFormattedSize(context,appMan.getTotalCacheSize()).split(" ");
        if (totalParts[0].length() != 0) {
            String[] numberParts;
            if ((totalParts[0].indexOf(',') == 1)) {
                numberParts = totalParts[0].split(",");
            } else if ((totalParts[0].indexOf('.') == 1)) {
                numberParts = totalParts[0].split(Pattern.quote("."));
            } else {
                numberParts = totalParts[0].split(",");
            }
            if (numberParts.length == 1) {
                ValueAnimator startsize = ValueAnimator.ofInt((int) Float.parseFloat(totalParts[0]), (int) toUnitValue(remainingBytes, totalParts[1]));
                startsize.setDuration(5000);
                startsize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        sizeNumberText.setText(animation.getAnimatedValue().toString());
                    }
                });
                startsize.start();
            } else if (numberParts.length == 2) {
                if (numberParts[1].length() == 1) {
                    // Example: a total of "2.50 MB" with 1048576 bytes unselected takes the
                    // two-decimal branch below. The animation runs from 250 to 1.0 × 100 = 100 and
                    // displays 2.50 down to 1.00.
                    ValueAnimator startsize = ValueAnimator.ofInt((int) Float.parseFloat(numberParts[0] + numberParts[1]), (int) (toUnitValue(remainingBytes, totalParts[1]) * 10));
                    startsize.setDuration(5000);
                    startsize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            sizeNumberText.setText(String.format("%.1f", (float) value / 10));
                        }
                    });
                    startsize.start();
                } else {
                    ValueAnimator startsize = ValueAnimator.ofInt((int) Float.parseFloat(numberParts[0] + numberParts[1]), (int) (toUnitValue(remainingBytes, totalParts[1]) * 100));
                    startsize.setDuration(5000);
                    startsize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            sizeNumberText.setText(String.format("%.2f", (float) value / 100));
                        }
                    });
                    startsize.start();
                }
            }
        }
    }

    /**
     * Cancel stops the spinners without pausing them, so resumeSpinAnimations later starts them
     * from the beginning.
     */
    public void cancelSpinAnimations() {
        for (AnimatorSet animation : spinAnimators) {
            animation.cancel();
        }
    }

    /**
     * Closes only when the cleaning screen is not showing, the scan result is on screen, no clean
     * is in progress and the view is visible. Otherwise the call does nothing.
     */
    public void hideWithAnimation() {
        if (!cleanCacheView.isShowing())
            if (scanFinished && closeAllowed) {
                if (getVisibility() == View.VISIBLE) {
                    SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(context), 400, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(final Animator animator) {
                            // Cleanup runs after the slide ends, so the user never sees the views
                            // snap back.
                            if (cleanDoneView.isShowing())
                                cleanDoneView.hide();
                            resetViews();
                            // Listeners on the default EventBus receive this event once the
                            // overlay has closed.
                            EventBus.getDefault().post(new EventBusEntity("on_close_view_clean_memory"));
                            // The view becomes GONE last, which is the state showWithAnimation
                            // requires before it will open again.
                            setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationCancel(final Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(final Animator animator) {

                        }
                    });
                }
            }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cacheCheckBox) {
        } else if (buttonView == processCheckBox) {

        } else if (buttonView == residueCheckBox) {

        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            hideWithAnimation();
        } else if (view == cleanActionText) {
            // A clean with nothing selected only shows a warning toast.
            if (appMan.getSelectedCacheSize() != 0) {
                // Blocks hideWithAnimation until the delayed task below sets closeAllowed back to
                // true.
                closeAllowed = false;
                // The done screen receives the selected amount before clearCache runs.
                cleanDoneView.setValue(appMan.getSelectedCacheSize());
                if (appsCard.isExpanded()) {
                    appsCard.collapse();
                }
                cleanActionText.setBackground(context.getResources().getDrawable(R.drawable.btn_round_gray));
                cleanActionText.setAllCaps(false);
                cleanActionText.setText(context.getResources().getString(R.string.cleaning));
                cleanActionText.setEnabled(false);
                // Both animations read their sizes from AppMan, so they must start before
                // clearCache.
                animateAppsSize();
                animateSizeNumber();
                appMan.clearCache();
                Handler handler = new Handler();
                // Runs 5100 ms after the tap, 100 ms after both 5000 ms countdowns have ended. If
                // the overlay is no longer visible at that point, closeAllowed stays false.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (isOpen()) {
                            closeAllowed=true;
                            cleanCacheView.show();
                        }
                    }
                }, 5100);
                cleanDoneView.loadAd();
            } else {
                Toast.makeText(context, context.getString(R.string.warn_string), Toast.LENGTH_SHORT).show();
            }
        } else if (view == appsCheckBox){
            // CompoundButton toggles itself before the click listener runs, so isChecked already
            // holds the new state here.
            if (appsCheckBox.isChecked()) {
                appMan.selectAll();
            } else {
                appMan.deselectAll();
            }
            // listAdapter is null until the first startScan.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            appsSizeText.setText(appMan.getFormattedSize(context,appMan.getSelectedCacheSize()));
            cleanActionText.setText(context.getString(R.string.clean_button) + " " + appMan.getFormattedSize(context,appMan.getSelectedCacheSize()));
        }
    }

    /**
     * Depends only on visibility, so it stays true during the slide-out until its end sets the
     * view to GONE.
     */
    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Opens only from GONE, so a second call made during the slide-in does nothing. The view
     * becomes visible and the scan starts as soon as the slide begins, not when it ends.
     */
    public void showWithAnimation() {
        if (getVisibility() == View.GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animator) {
                    setVisibility(VISIBLE);
                    startScan();
                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                }

                @Override
                public void onAnimationCancel(final Animator animator) {
                }

                @Override
                public void onAnimationRepeat(final Animator animator) {

                }
            });
        }
    }

    public MemoryCleaningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Converts bytes into the given unit using powers of 1024, with a case-insensitive unit match.
     * For example, 1572864 bytes in "MB" gives 1.5. Any unknown unit returns the raw byte count.
     */
    public float toUnitValue(long bytes, String sizeUnit) {
        float size;
        size = (float) bytes;
        if (sizeUnit.toUpperCase().equals("B")) {

            return size;

        } else if (sizeUnit.toUpperCase().equals("KB")) {

            return size / 1024;

        } else if (sizeUnit.toUpperCase().equals("MB")) {
            return size / 1048576;

        } else if (sizeUnit.toUpperCase().equals("GB")) {
            return size / 1073741824;

        } else if (sizeUnit.toUpperCase().equals("TB")) {
            return size / 1099511627776L;

        } else if (sizeUnit.toUpperCase().equals("PB")) {
            return size / 1125899906842624L;
        } else {
            return size;
        }

    }

    /**
     * Paused sets are resumed, and stopped or cancelled sets are started. Sets that are already
     * running are left alone, so repeated calls do not restart a spin.
     */
    public void resumeSpinAnimations() {
        for (AnimatorSet spinAnimator : spinAnimators) {
            if (spinAnimator.isPaused()) {
                spinAnimator.resume();
            } else if (!spinAnimator.isRunning()) {
                spinAnimator.start();
            }
        }
    }
}
