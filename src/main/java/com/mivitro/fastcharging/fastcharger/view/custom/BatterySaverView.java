/*
 * Plays a timed battery-saving run each time the panel slides in. Recently used apps appear as
 * icons that spiral into the centre while their background processes are killed one after another.
 * Wi-Fi, Bluetooth and brightness are then turned down according to AppPreferences.
 * startOptimization rebuilds the layout and builds every animator in setupAnimations, which also
 * fixes animationDuration. It then reads brightness and timeout and calls playAnimations, which
 * posts the timed steps through scheduleOptimizations before posting its finishing step.
 * PowerUtils.autoEnabled is set when a run starts, and each path here that posts the close event
 * on EventBus clears it first.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;
import com.mivitro.fastcharging.fastcharger.model.AppUsageEntity;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.utils.PowerUtils;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.mivitro.fastcharging.fastcharger.utils.UsageStatsHelper;
import com.mivitro.fastcharging.fastcharger.view.dialog.WriteSettingPermissionDialog;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class BatterySaverView extends RelativeLayout {

    /**
     * Cast to Activity for the window, the Glide guards, the dialog and the settings screen, so
     * the view needs an Activity context.
     */
    private Context context;

    private ImageView spinnerIcon;
    private ImageView mainIcon;
    private ImageView pulseIconA, pulseIconB, pulseIconC;
    private View overlayView;
    private TextView titleText;
    private TextView statusText;
    private TextView appNameText;
    private RelativeLayout iconContainer;
    private RelativeLayout contentLayout;

    /**
     * Holds the three pulse rings that get the repeating sets. It is cleared before each rebuild,
     * so it never holds views from an earlier inflation.
     */
    private List<View> pulseViews = new ArrayList<>();
    /**
     * Holds one icon per entry of killableApps, added together, so index j in both lists refers to
     * the same app.
     */
    private List<View> appIconViews = new ArrayList<>();
    /**
     * Every set that playAnimations starts, including one per app icon. startOptimization cancels
     * and clears them before a rerun.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    /**
     * Milliseconds until the finishing step. setupAnimations sets it from the icon count, and
     * scheduleOptimizations lengthens it by one gap for each extra step it schedules.
     */
    public long animationDuration = 0;

    /**
     * Set to false only when the brightness step finds write-settings permission missing. The
     * finishing step then leaves closing to the permission dialog's listener.
     */
    public Boolean writeSettingsGranted = true;

    BluetoothAdapter mBluetoothAdapter;

    PackageManager packageManager;
    ActivityManager actvityManager;
    List<ApplicationInfo> killableApps = new ArrayList<>();

    /**
     * Read by getBrightness. The brightness step compares against them and sets them to 25 and
     * 40000 when it lowers the settings.
     */
    public int originalBrightness;
    public int originalTimeout;

    public ContentResolver cResolver;
    public Window window;
    public int savedSetting;

    public BatterySaverView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BatterySaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Switches brightness to manual mode, then records the current brightness and screen-off
     * timeout. From Android M on this needs the write-settings permission. Without it nothing is
     * read, and both fields keep their earlier values, 0 on a first run.
     */
    private void getBrightness() {
        cResolver = context.getContentResolver();
        window = ((Activity) context).getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                try {
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    originalBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
                    Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION);
                    originalTimeout = Settings.System.getInt(cResolver, Settings.System.SCREEN_OFF_TIMEOUT);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                originalBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION);
                originalTimeout = Settings.System.getInt(cResolver, Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs from the constructors and again from startOptimization after removeAllViews, so each
     * run gets fresh child views with the initial, non-white images. Glide loads are skipped while
     * the activity is finishing or destroyed.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lottie_animation_battery_saver, this);

        contentLayout = view.findViewById(R.id.relative_content);
        spinnerIcon = view.findViewById(R.id.preloader_icon);
        mainIcon = view.findViewById(R.id.main_icon);
        pulseIconA = view.findViewById(R.id.pulse_a);
        pulseIconB = view.findViewById(R.id.pulse_b);
        pulseIconC = view.findViewById(R.id.pulse_c);
        if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
            Glide.with(context).load(R.drawable.ic_battery_saver_logo).into(mainIcon);
            Glide.with(context).load(R.drawable.ic_pulse_effect).into(pulseIconA);
            Glide.with(context).load(R.drawable.ic_pulse_effect).into(pulseIconB);
            Glide.with(context).load(R.drawable.ic_pulse_effect).into(pulseIconC);
            Glide.with(context).load(R.drawable.ic_optimizer_loading_2).into(spinnerIcon);
        }

        pulseViews.add(pulseIconA);
        pulseViews.add(pulseIconB);
        pulseViews.add(pulseIconC);

        overlayView = view.findViewById(R.id.view_overlay);
        titleText = view.findViewById(R.id.title_text_view);
        statusText = view.findViewById(R.id.status_text_view);
        appNameText = view.findViewById(R.id.app_name_text_view);
        iconContainer = view.findViewById(R.id.relative_icon_container);

        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bottom tenth of the screen is kept free. createPathAnimator subtracts the same tenth
        // when it centres the spiral, so icons converge on this content area.
        params.setMargins(0, 0, 0, ScreenUtils.getScreenHeight(context) / 10);
        contentLayout.setLayoutParams(params);
    }

    /**
     * Must run after initViews, because it reads the freshly bound views and loads the app icons
     * that the per-app sets animate.
     */
    private void setupAnimations() {
        for (int i = 0; i < pulseViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(pulseViews.get(i), AnimationProperties.PROPERTY_ALPHA, 1f, 0f);
            fadeOut.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(pulseViews.get(i), AnimationProperties.PROPERTY_SCALE_X, 1f, 1.5f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(pulseViews.get(i), AnimationProperties.PROPERTY_SCALE_Y, 1f, 1.5f);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.play(fadeOut).with(scaleX).with(scaleY);
            animatorSet.setInterpolator(null);
            // Each ring loops over 3000 ms, fading from 1 to 0 while growing to 1.5 times its
            // size, and the null interpolator keeps this linear. Starting the rings 0, 1000 and
            // 2000 ms apart spaces them evenly.
            animatorSet.setStartDelay(i * 1000);
            animatorSet.setDuration(3000);
            animatorSets.add(animatorSet);
        }

        ObjectAnimator spinIcon = ObjectAnimator.ofFloat(spinnerIcon, AnimationProperties.PROPERTY_ROTATION, 0f, 360f);
        spinIcon.setInterpolator(null);
        spinIcon.setDuration(1000);
        spinIcon.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet spinnerSet = new AnimatorSet();
        spinnerSet.play(spinIcon);

        animatorSets.add(spinnerSet);

        loadKillableApps();

        // Icon j starts at j * 800 ms and runs for 2000 ms, so the last of n icons ends at (n - 1)
        // * 800 + 2000. With 5 icons that gives 5200 ms, and with none it gives 1200.
        for (int j = 0; j < appIconViews.size(); j++) {
            createPulseAnimation(appIconViews.get(j), j * 800);
        }

        animationDuration = ((appIconViews.size() - 1) * 800) + 2000;
    }

    /**
     * Builds one icon's 2000 ms flight. The path and both shrinks are tied to fadeIn, so they all
     * start together, while fadeOut follows fadeIn. 600 ms in plus 1400 ms out matches the 2000 ms
     * path. The icon is made visible as its set starts.
     */
    private void createPulseAnimation(final View view, long startDelay) {
        AnimatorSet appAnimator = new AnimatorSet();

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_ALPHA, 0f, 1f);
        fadeIn.setDuration(600);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_ALPHA, 1f, 0f);
        fadeOut.setDuration(1400);
        fadeOut.setInterpolator(new AccelerateInterpolator(2f));

        ValueAnimator pathAnimator = createPathAnimator(view);
        pathAnimator.setDuration(2000);

        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_SCALE_X, 1f, 0f);
        shrinkX.setDuration(2000);
        // The anticipate curve first grows the icon slightly past full size, then shrinks it to
        // nothing.
        shrinkX.setInterpolator(new AnticipateInterpolator(1.5f));

        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(view, AnimationProperties.PROPERTY_SCALE_Y, 1f, 0f);
        shrinkY.setDuration(2000);
        shrinkY.setInterpolator(new AnticipateInterpolator(1.5f));

        appAnimator.play(fadeIn).before(fadeOut).with(pathAnimator).with(shrinkX).with(shrinkY);
        appAnimator.setInterpolator(null);
        appAnimator.setStartDelay(startDelay);
        appAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(VISIBLE);
            }

        });

        animatorSets.add(appAnimator);
    }

    /**
     * Turns each recently used app into a kill target and an icon in iconContainer, skipping apps
     * with the system flag set and this app itself. Icons are a tenth of the screen width and
     * start almost fully transparent. Packages that can no longer be found are logged and skipped.
     */
    public void loadKillableApps() {
        packageManager = context.getPackageManager();
        actvityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String myAppPackage = context.getApplicationContext().getPackageName();

        RelativeLayout.LayoutParams viewParams;
        int iconSize = ScreenUtils.getScreenWidth(context) / 10;

        List<AppUsageEntity> apps = UsageStatsHelper.getRecentlyUsedApps(((Activity) context));

        for (AppUsageEntity app : apps) {

            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), 0);

                if (((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) || (applicationInfo.packageName.equals(myAppPackage))) {
                    continue;
                }

                killableApps.add(applicationInfo);

                ImageView appIcon = new ImageView(context);
                viewParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                appIcon.setLayoutParams(viewParams);
                appIcon.setAlpha(0.0001f);

                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    Glide.with(context)
                            .load(context.getPackageManager().getApplicationIcon(applicationInfo.packageName))
                            .into(appIcon);
                }

                appIconViews.add(appIcon);
                iconContainer.addView(appIcon);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // Spiral path around the centre, walked from the outside in and mirrored vertically
    public ValueAnimator createPathAnimator(View view) {
        ArrayList<Float> listOfX = new ArrayList<>();
        ArrayList<Float> listOfY = new ArrayList<>();

        Path path = new Path();

        float centerX = ScreenUtils.getScreenWidth(context) / 2;
        float centerY = (ScreenUtils.getScreenHeight(context) - (ScreenUtils.getScreenHeight(context) / 10)) / 2;

        float r = 0;
        float startAngle = 10; // start angle
        float curAngle = 0;

        float maxMovingDistanceX = (float) ScreenUtils.getScreenWidth(context) / 2.4f;
        float turns = (float) ThreadLocalRandom.current().nextDouble(1.5, 2.5); // random 1.5 - 2.5
        // The spiral follows r = offR * angle, with offR chosen so the radius reaches
        // maxMovingDistanceX exactly at the last angle. On a 1080-pixel-wide screen with 2 turns,
        // maxMovingDistanceX is 450, maxAngle is about 12.57 rad and offR is about 35.8.
        float maxAngle = (float) (turns * 2 * Math.PI);
        float offR = (maxMovingDistanceX / maxAngle);

        float minDifX = (float) ThreadLocalRandom.current().nextDouble(12, 20); // random 12 - 20

        listOfX.add(centerX);
        listOfY.add(centerY);

        // Angle steps of minDifX / r keep successive points about minDifX pixels apart along the
        // curve. Starting at minDifX / offR puts the first point minDifX pixels from the centre;
        // with offR 35.8 and minDifX 16, that first angle is about 0.45 rad.
        curAngle = (minDifX / offR);
        while (curAngle <= maxAngle) {
            r = offR * curAngle;
            // startAngle only rotates the spiral. It is added in radians, as Math.cos and Math.sin
            // expect.
            listOfX.add((float) (centerX + (r * Math.cos(startAngle + curAngle))));
            listOfY.add((float) (centerY + (r * Math.sin(startAngle + curAngle))));
            curAngle += (minDifX / r);
        }

        // Points are listed centre first, so the path is drawn from the last point back to the
        // centre, moving the icon inward. Each y becomes 2 * centerY - y, which mirrors the spiral
        // vertically about the centre.
        int animSize = listOfX.size();
        path.moveTo(listOfX.get(animSize - 1), listOfY.get(animSize - 1) - ((listOfY.get(animSize - 1) - centerY) * 2));
        for (int i = animSize - 2; i >= 0; i--) {
            path.lineTo(listOfX.get(i), listOfY.get(i) - ((listOfY.get(i) - centerY) * 2));
        }

        // Animates the view's x and y properties, its visual left and top, so the top-left corner
        // follows the spiral rather than the icon's middle.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "x", "y", path);
        return anim;
    }

    /**
     * Runs only from GONE. The whole run restarts as the slide begins, before the view turns
     * visible.
     */
    public void showWithAnimation() {
        if (this.getVisibility() == View.GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    startOptimization();
                    BatterySaverView.this.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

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
     * Runs only from VISIBLE. GONE is set only once the slide has ended.
     */
    public void hideWithAnimation() {
        if (this.getVisibility() == View.VISIBLE) {
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(context), 400, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    BatterySaverView.this.setVisibility(GONE);
                    // The pulse and spinner sets repeat forever, so they stop with the view.
                    for (AnimatorSet set : animatorSets) {
                        set.cancel();
                    }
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

    private void startOptimization() {
        PowerUtils.autoEnabled = true;
        // Each run starts fresh: the previous run's sets stop, its apps and icons are dropped and
        // the layout is inflated again without the finished look.
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
        animatorSets.clear();
        pulseViews.clear();
        appIconViews.clear();
        killableApps.clear();
        writeSettingsGranted = true;
        removeAllViews();
        initViews();
        // Order matters here. setupAnimations fixes animationDuration and killableApps,
        // getBrightness fills the values the brightness step compares, and playAnimations uses
        // both.
        setupAnimations();
        getBrightness();
        playAnimations();
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * After startOptimization every set is new, so each one is started. The paused branch matters
     * only when sets from an earlier call still exist.
     */
    public void playAnimations() {
        for (AnimatorSet set : animatorSets) {
            if (set.isPaused()) {
                set.resume();
            } else if (!set.isRunning()) {
                set.start();
            }
        }

        // Must come before the finishing step is posted, because it lengthens animationDuration
        // for each extra step. With 5 apps and both Wi-Fi and Bluetooth on, the finish moves from
        // 5200 ms to 7280 ms.
        scheduleOptimizations();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // In the finishing look, the spinner and title vanish, the overlay fades in over
                // 1500 ms and the icons switch to white variants.
                spinnerIcon.setAlpha(0);
                titleText.setAlpha(0f);

                AnimatorSet circleFadeIn = new AnimatorSet();
                circleFadeIn.play(ObjectAnimator.ofFloat(overlayView, AnimationProperties.PROPERTY_ALPHA, 0f, 1f));
                circleFadeIn.setDuration(1500);
                circleFadeIn.start();

                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    Glide.with(context).load(R.drawable.ic_battery_saver_icon_white).into(mainIcon);
                    Glide.with(context).load(R.drawable.ic_pulse_effect_white).into(pulseIconA);
                    Glide.with(context).load(R.drawable.ic_pulse_effect_white).into(pulseIconB);
                    Glide.with(context).load(R.drawable.ic_pulse_effect_white).into(pulseIconC);
                }

                statusText.setText(context.getResources().getString(R.string.finishing));
                statusText.setTextColor(context.getResources().getColor(R.color.white));
                appNameText.setAlpha(0f);

                // Closing waits 3000 ms and happens here only if the brightness step did not find
                // permission missing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (writeSettingsGranted) {
                            PowerUtils.autoEnabled = false;
                            EventBus.getDefault().post(new EventBusEntity("on_close_view_optimal"));
                        }
                    }
                }, 3000);

                // The optimised flag and the current time are stored as soon as the finishing step
                // runs, whether or not the close event follows.
                AppPreferences.setOptimized(context, true);
                AppPreferences.setLastTimeOptimize(context, Calendar.getInstance().getTimeInMillis());
            }
        }, animationDuration);
    }

    /**
     * Spreads the kills evenly over animationDuration, each also showing that app's label. With 5
     * apps and 5200 ms the gap is 1040, so kills fire at 0, 1040, 2080, 3120 and 4160 ms. Each
     * enabled extra step then fires at the current animationDuration and pushes it one gap later.
     * With no apps the gap stays 0, so the extra steps all fire at 1200 ms.
     */
    public void scheduleOptimizations() {
        long differenceWaitTime = 0;

        if (killableApps.size() != 0) {
            differenceWaitTime = animationDuration / killableApps.size();

            int j = 0;
            for (final ApplicationInfo app : killableApps) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actvityManager.killBackgroundProcesses(app.packageName);
                        appNameText.setText(app != null ? packageManager.getApplicationLabel(app) : "(unknown)");
                    }
                }, differenceWaitTime * j);
                j++;
            }
        }

        if (AppPreferences.isTurnOffWifi(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // Whether Wi-Fi was on is stored in shared PowerUtils state before it is
                    // switched off.
                    PowerUtils.wasWifiEnabled = wifiManager.isWifiEnabled();

                    wifiManager.setWifiEnabled(false);
                    statusText.setText(context.getResources().getString(R.string.optimize_wifi));
                    appNameText.setText("");
                }
            }, animationDuration);

            animationDuration += differenceWaitTime;
        }

        if (AppPreferences.isTurnOffBluetooth(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // getDefaultAdapter returns null on devices without Bluetooth; then only the
                    // texts change.
                    if (mBluetoothAdapter != null) {
                        PowerUtils.wasBluetoothEnabled = mBluetoothAdapter.isEnabled();
                        if (mBluetoothAdapter.isEnabled()) {
                            mBluetoothAdapter.disable();
                        }
                    }

                    statusText.setText(context.getResources().getString(R.string.optimize_bluetooth));
                    appNameText.setText("");
                }
            }, animationDuration);

            animationDuration += differenceWaitTime;
        }

        if (AppPreferences.isTurnOffAutoBrightness(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            writeSettingsGranted = true;
                            // Brightness is only ever lowered, to 25 of 255, in the system setting
                            // and for this window (25 / 255 is about 0.098). The recorded value is
                            // updated to match.
                            if (originalBrightness > 25) {
                                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 25);
                                WindowManager.LayoutParams layoutpars = window.getAttributes();
                                layoutpars.screenBrightness = 25f / 255f;
                                window.setAttributes(layoutpars);
                                originalBrightness = 25;
                            }
                            // Timeouts above 40000 ms are shortened through
                            // PowerUtils.setScreenTimeout, and the recorded value becomes 40000.
                            if (originalTimeout > 40000) {
                                PowerUtils.setScreenTimeout((Activity) context, 3);
                                originalTimeout = 40000;
                            }
                        } else {
                            // Without permission the run is marked as not granted, which keeps the
                            // finishing step from closing the view, and a dialog asks for the
                            // permission.
                            writeSettingsGranted = false;
                            WriteSettingPermissionDialog dialog = new WriteSettingPermissionDialog(context);
                            dialog.setListener(new WriteSettingPermissionDialog.PermissionListener() {
                                @Override
                                public void onCancel() {
                                    // Opens the system screen for granting write-settings to this
                                    // package, with request code 3. This listener closes the view
                                    // after 2000 ms only if no activity handles that screen.
                                    Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    goToSettings.setData(Uri.parse("package:" + context.getPackageName()));
                                    try {
                                        ((Activity) context).startActivityForResult(goToSettings, 3);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Error, could not be performed", Toast.LENGTH_LONG).show();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PowerUtils.autoEnabled = false;
                                                EventBus.getDefault().post(new EventBusEntity("on_close_view_optimal"));
                                            }
                                        }, 2000);
                                    }
                                }

                                @Override
                                public void onGrant() {
                                    // On grant the view closes after 2000 ms; the brightness
                                    // change is not retried here.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            PowerUtils.autoEnabled = false;
                                            EventBus.getDefault().post(new EventBusEntity("on_close_view_optimal"));
                                        }
                                    }, 2000);
                                }
                            });

                            if (!((Activity) context).isFinishing()) {
                                dialog.show();
                            }
                        }
                    } else {
                        // Before Android M no runtime permission is checked, so the settings are
                        // written directly.
                        writeSettingsGranted = true;
                        if (originalBrightness > 25) {
                            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 25);
                            WindowManager.LayoutParams layoutpars = window.getAttributes();
                            layoutpars.screenBrightness = 25f / 255f;
                            window.setAttributes(layoutpars);
                            originalBrightness = 25;
                        }
                        if (originalTimeout > 40000) {
                            PowerUtils.setScreenTimeout((Activity) context, 3);
                            originalTimeout = 40000;
                        }
                    }

                    statusText.setText(context.getResources().getString(R.string.optimize_brightness));
                    appNameText.setText("");
                }
            }, animationDuration);

            animationDuration += differenceWaitTime;
        }
    }
}
