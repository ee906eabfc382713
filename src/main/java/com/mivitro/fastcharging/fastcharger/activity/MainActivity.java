/*
 * Runs the main screen of a battery utility. It shows battery, CPU-temperature and storage
 * figures, opens overlay views from button clicks and EventBus commands, and records each charge
 * session when the charger is unplugged. Startup is a chain: onCreate builds the views, starts
 * ChargeService and connects BillingClient; a successful billing setup runs querySubscriptions,
 * then queryPurchases, and both reach showInterstitialAd. showInterstitialAd binds the service,
 * draws the first readings and finally fades out the overlay that blocks touches. Plug and percent
 * changes are found by comparing the static PowerUtils fields with lastChargeState and lastPercent
 * on each updateBatteryInfo call.
 */
package com.mivitro.fastcharging.fastcharger.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.AnimationProperties;
import com.mivitro.fastcharging.fastcharger.b.FadeAnimator;
import com.mivitro.fastcharging.fastcharger.remoteconfig.RemoteConfigManager;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.model.HistoryChargeModel;
import com.mivitro.fastcharging.fastcharger.service.ChargeService;
import com.mivitro.fastcharging.fastcharger.utils.AppMan;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.CpuTemperatureReader;
import com.mivitro.fastcharging.fastcharger.utils.PowerUtils;
import com.mivitro.fastcharging.fastcharger.utils.StorageInfo;
import com.mivitro.fastcharging.fastcharger.view.custom.BatteryInformationView;
import com.mivitro.fastcharging.fastcharger.view.custom.BatterySaverView;
import com.mivitro.fastcharging.fastcharger.view.custom.ChargeHistoryView;
import com.mivitro.fastcharging.fastcharger.view.custom.CompletedSaverView;
import com.mivitro.fastcharging.fastcharger.view.custom.CpuInformationView;
import com.mivitro.fastcharging.fastcharger.view.custom.IntroView;
import com.mivitro.fastcharging.fastcharger.view.custom.MemoryCleaningView;
import com.mivitro.fastcharging.fastcharger.view.custom.SettingView;
import com.mivitro.fastcharging.fastcharger.view.custom.VipView;
import com.mivitro.fastcharging.fastcharger.view.dialog.ActionUsageAccessSettingPermissionDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.InfoDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.RateAppDialog;
import com.bumptech.glide.Glide;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the billing client's purchase and setup listener and as an AdManager listener. It is
 * registered with AdManager only between onStart and onStop.
 */
public class MainActivity extends BaseActivity implements PurchasesUpdatedListener, BillingClientStateListener,
        AdManager.AdStateListener {
    /**
     * Plug type seen on the previous updateBatteryInfo pass. It starts at 0, so the first
     * transition found skips the notification, app-kill and brightness steps that are guarded by
     * lastChargeState != 0.
     */
    int lastChargeState = 0;

    /**
     * Battery percent at the last handled change. 0 means no reading yet and triggers the
     * first-time refresh in updateBatteryInfo, so a real 0% reading takes that path again.
     */
    int lastPercent = 0;

    /**
     * Last CPU reading, read in updateSensors and passed to cpuInfoView as text.
     */
    int cpuTemp = 0;
    /**
     * Holds "normal", "healthy" or "overcharged". It is set while plugged and decides which
     * counter goes up on unplug.
     */
    private String chargeMode = "normal";
    /**
     * Holds the plug name from PowerUtils.getPlugName, taken at plug-in, and becomes the first
     * field of the saved HistoryChargeModel.
     */
    private String chargeStartTime = "";
    /**
     * Text such as "<batt> 40% <to> 100%", built on unplug from the level saved at plug-in and the
     * current percent.
     */
    private String chargeInfo = "";
    /**
     * "Xh Ym" from the plug-in time to the last 100% time, or the unknown string.
     */
    private String fullChargeDuration = "";
    /**
     * "Xh Ym" from the last 100% time until unplug, or the unknown string.
     */
    private String currentDuration = "";
    /**
     * "Xh Ym" for the whole session from plug-in to unplug.
     */
    private String totalDuration = "";
    /**
     * Requested together under request code 4; the answer comes back in
     * onRequestPermissionsResult.
     */
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Main-card text views. All are filled from PowerUtils in updateBatteryInfo, updateSensors and
     * updateBatteryViews.
     */
    private TextView batteryPercentText;
    private TextView chargingStateText;
    private TextView chargeStatusText;
    private TextView statusText;
    private TextView estimateText;
    private TextView temperatureText;
    private TextView voltageText;
    private TextView capacityText;

    // main layout views
    private NestedScrollView scrollView;
    private LinearLayout batteryInfoLayout;
    private LinearLayout historyLayout;
    /**
     * Upgrade card. It is hidden once a purchase is applied or ads are disabled, and shown again
     * only when queryPurchases finds no subscriptions.
     */
    private CardView proCard;
    private Button vipButton;
    private LinearLayout settingsLayout;
    private Button fastChargeButton;
    private ImageView optimizeIcon;
    /**
     * Icon 1 shows a static image. Icons 2 to 4 also get the pulsing animations built in
     * createAnimations.
     */
    private ImageView batteryIcon1, batteryIcon2, batteryIcon3, batteryIcon4;
    /**
     * Banner holder. It is filled by AdManager.loadBanner and hidden when ads are disabled.
     */
    private RelativeLayout adContainer;

    // other custom views
    private SettingView settingView;
    private VipView vipView;
    private BatteryInformationView batteryInfoView;
    private ChargeHistoryView chargeHistoryView;
    private BatterySaverView batterySaverView;
    private CompletedSaverView completedSaverView;
    private CpuInformationView cpuInfoView;
    private MemoryCleaningView memoryCleaningView;
    private IntroView introView;

    private ImageView headerImage;

    private TextView cpuTempText;
    private TextView cpuStatusText;
    private Button cpuButton;
    private TextView memoryPercentText;
    private TextView memoryText;
    private TextView appUsageText;
    private Button memoryButton;
    /**
     * Filled in initViews before createAnimations runs. The list index sets each view's start
     * delay.
     */
    private List<View> animatedViews = new ArrayList<>();
    /**
     * One AnimatorSet per animated view. They are built once and started or resumed on every
     * onStart.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();
    /**
     * Null until onServiceConnected runs, so every use below checks it first.
     */
    private ChargeService chargeService;
    /**
     * Non-null only after bindChargeService. onDestroy unbinds only in that case, so it never
     * unbinds a service that was never bound.
     */
    private ServiceConnection chargeServiceConnection;
    /**
     * Makes the first onResume skip updateBatteryInfo, because the startup chain in
     * showInterstitialAd does that refresh itself.
     */
    private boolean firstResume = true;

    // billing state
    private boolean billingReady = false;
    /**
     * Set at the start of showInterstitialAd. Each billing callback checks it, so the startup
     * chain (initServices, first refresh, ad) runs at most once per activity.
     */
    private boolean subsQueried = false;
    /**
     * Set in initServices, so onAdsReady loads the banner only after the screen's services are up.
     */
    private boolean adReady = false;
    /**
     * Set by handlePurchase for the "pro_month" SKU and passed to vipView to mark the owned plan.
     */
    private boolean proMonthPurchased;
    private boolean proYearPurchased;
    /**
     * Null until a subscription query succeeds. Each successful query appends its results here.
     */
    private List<SkuDetails> skuDetails;
    //end billing state

    private BillingClient billingClient;

    /**
     * Starts an AppMan cache scan and shows the total cache size when the scan finishes.
     */
    private void updateAppUsage() {
        final AppMan appMan = AppMan.getInstance(this);
        appMan.startScan();
        appMan.addListener(new AppMan.AppListener() {
            @Override
            public void onScanDone() {
                // A total of zero hides the line entirely instead of showing an empty size.
                if (appMan.getTotalCacheSize() != 0) {
                    appUsageText.setVisibility(View.VISIBLE);
                    appUsageText.setText(getResources().getString(R.string.app_usage_title) + " "
                            + appMan.getFormattedSize(MainActivity.this, appMan.getTotalCacheSize()) + " "
                            + getResources().getString(R.string.app_usage_clean_unwanted));
                } else {
                    appUsageText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelectionChanged(String packageName) {

            }

            @Override
            public void onCleared() {
            }

            @Override
            public void onScanning() {
            }
        });
    }

    /**
     * Applies only purchases in the PURCHASED state. An unacknowledged one is acknowledged first
     * and premium is granted only if that succeeds. An already acknowledged one is applied at once
     * without the InfoDialog. Any SKU unlocks premium, but only "pro_month" and "pro_year" set the
     * plan flags.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams ackParams = builder.build();
                billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // This callback may run after the activity has been torn down; the UI
                        // calls below assume it is still alive.
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (purchase.getSku().equals("pro_month")) {
                                proMonthPurchased = true;
                            } else if (purchase.getSku().equals("pro_year")) {
                                proYearPurchased = true;
                            }
                            // The dialog is shown only on a fresh acknowledgement, not when known
                            // purchases are restored.
                            new InfoDialog(MainActivity.this, purchase.getSku()).show();
                            AdManager.getInstance().setAdsDisabled(true);
                            AdManager.getInstance().onAdsDisabledChanged(true);
                            AppPreferences.setPremium(MainActivity.this, true);
                            proCard.setVisibility(View.GONE);
                            vipView.updateSubscriptionState(purchase.getSku());
                        } else {
                            // On a failed acknowledgement only a toast appears, and the premium
                            // state stays as it was.
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.billing_error), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                AdManager.getInstance().setAdsDisabled(true);
                AdManager.getInstance().onAdsDisabledChanged(true);
                AppPreferences.setPremium(MainActivity.this, true);
                proCard.setVisibility(View.GONE);
                if (purchase.getSku().equals("pro_month")) {
                    proMonthPurchased = true;
                } else if (purchase.getSku().equals("pro_year")) {
                    proYearPurchased = true;
                }
            }
        }
    }

    /**
     * Gives each animated view a linear, endlessly repeating fade from 1 to 0 alpha and a growth
     * from 1x to 1.5x scale over 6000 ms. The start delay is index × 2000, so the three icons
     * start at 0, 2000 and 4000 ms, each a third of a cycle after the one before. The sets are
     * only built here; startAnimations starts them.
     */
    private void createAnimations() {
        for (int i = 0; i < animatedViews.size(); i++) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(animatedViews.get(i), AnimationProperties.PROPERTY_ALPHA, 1.0f, 0.0f);
            alpha.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(animatedViews.get(i), AnimationProperties.PROPERTY_SCALE_X, 1.0f, 1.5f);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(animatedViews.get(i), AnimationProperties.PROPERTY_SCALE_Y, 1.0f, 1.5f);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            set.play(alpha).with(scaleX).with(scaleY);
            // A null interpolator makes the animation linear.
            set.setInterpolator(null);
            set.setStartDelay(i * 2000);
            set.setDuration(6000);
            animatorSets.add(set);
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE and keeps the service object taken from
     * ChargeService.ChargeBinder. A disconnect leaves chargeService as it was.
     */
    private void bindChargeService() {
        Intent intent = new Intent(this, ChargeService.class);
        this.chargeServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                ChargeService.ChargeBinder chargeBinder = (ChargeService.ChargeBinder) iBinder;
                chargeService = chargeBinder.getService();
            }

            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        bindService(intent, this.chargeServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reads the GET_USAGE_STATS app-op for this app's own uid. Only MODE_ALLOWED counts, so
     * MODE_DEFAULT or an error mode returns false, as does a lookup failure for the package.
     */
    private boolean hasUsageAccess() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int op = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            return op == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the CPU cooling view unless the last cooling time is under 300000 ms (5 × 60 × 1000)
     * old, in which case a toast is shown instead. Without usage access it first sends the user to
     * that settings screen with request code 2, and onActivityResult then repeats the show step.
     */
    private void checkCpuTemperature() {
        // implement spam block
        if (System.currentTimeMillis() - AppPreferences.getLastTimeHypothermia(this) > 5 * 60 * 1000) {
            // Reached only when the 5-minute window has passed.
            if (!hasUsageAccess()) {
                // ask for usage access first
                ActionUsageAccessSettingPermissionDialog dialog = new ActionUsageAccessSettingPermissionDialog(this);
                dialog.setListener(new ActionUsageAccessSettingPermissionDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivityForResult(intent, 2);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            } else {
                cpuInfoView.setTempCpu("" + cpuTemp);
                cpuInfoView.animateShow();
            }
        } else {
            Toast.makeText(this, getString(R.string.alert_cpu_spamming), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the launching intent's action. "notification_optimal" opens the saver view directly;
     * any other action or none does nothing. It runs only after the startup ad step ends.
     */
    private void handleOptimalIntent() {
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("notification_optimal")) {
                batterySaverView.showWithAnimation();
                completedSaverView.loadAds();
            }
        }
    }

    /**
     * Opens the battery saver unless the app is already optimized. Without usage access it asks
     * first with request code 1, and onActivityResult opens the saver if access was then granted.
     */
    private void startFastCharge() {
        if (!AppPreferences.isOptimized(MainActivity.this)) {
            if (!hasUsageAccess()) {
                // ask for usage access first
                ActionUsageAccessSettingPermissionDialog dialog = new ActionUsageAccessSettingPermissionDialog(this);
                dialog.setListener(new ActionUsageAccessSettingPermissionDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            } else {
                batterySaverView.showWithAnimation();
                completedSaverView.loadAds();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.alert_optimal_already), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the memory button for 1000 ms here too, so the guard also applies when the cleaner
     * is opened by an event or a permission result.
     */
    private void startMemoryClean() {
        disableViewBriefly(memoryButton);
        memoryCleaningView.showWithAnimation();
    }

    /**
     * The first flag tells vipView whether any product details were loaded. When they were not,
     * skuDetails is passed as it stands, possibly null.
     */
    private void showVipView() {
        if (skuDetails != null && skuDetails.size() > 0) {
            vipView.setProductsAndState(true, proMonthPurchased, proYearPurchased, skuDetails);
        } else {
            vipView.setProductsAndState(false, proMonthPurchased, proYearPurchased, skuDetails);
        }
        vipView.show();
    }


    /**
     * Asks for details of the two subscription SKUs. On error or a null list it goes straight to
     * showInterstitialAd, once. On success it appends the details and calls queryPurchases, which
     * starts that step itself.
     */
    private void querySubscriptions() {
        List<String> skus = new ArrayList<>();
        skus.add("pro_month");
        skus.add("pro_year");
        SkuDetailsParams.Builder params = SkuDetailsParams
                .newBuilder()
                .setType("subs")
                .setSkusList(skus);
        SkuDetailsParams subsParams = params.build();
        billingClient.querySkuDetailsAsync(subsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    if (!subsQueried) {
                        showInterstitialAd();
                    }
                } else if (list == null) {
                    if (!subsQueried) {
                        showInterstitialAd();
                    }
                } else {
                    if (skuDetails == null) {
                        skuDetails = new ArrayList<>();
                    }
                    skuDetails.addAll(list);
                    queryPurchases();
                }
            }
        });
    }

    /**
     * Runs on every battery refresh (event "on_load_data", onResume, after the optimal view
     * closes). It updates the percent, detects plug changes by comparing PowerUtils.plugType with
     * lastChargeState, saves a charge-history entry on unplug, and on each percent change updates
     * the charge mode, the charge or discharge timestamp window and the alerts.
     */
    private void updateBatteryInfo() {
        // warn when the battery temperature is over the alert value
        if (PowerUtils.getBatteryTemperature() > AppPreferences.getValueWarningWhenTemperatureOver(this)
                && AppPreferences.isStatusWarningWhenTemperatureOver(this) &&
                AppPreferences.isStatusCurrentWarningWhenTemperatureOver(this)) {
            // After a 1000 ms delay the alert is shown and the current-warning flag is cleared. A
            // second post sets it back after 600000 ms (10 minutes), so the alert repeats at most
            // once per 10 minutes while the temperature stays high.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chargeService != null) {
                        chargeService.showSecondAlert(getResources().getString(R.string.alert_hypothermia_message));
                    }
                    AppPreferences.setStatusCurrentWarningWhenTemperatureOver(MainActivity.this, false);
                    AppPreferences.isOptimized(MainActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPreferences.setStatusCurrentWarningWhenTemperatureOver(MainActivity.this, true);
                        }
                    }, 1000 * 60 * 10);

                }
            }, 1000);
        }

        if (PowerUtils.batteryPresent) {
            // The scale > 0 check prevents a division by zero, and a negative level keeps the old
            // percent. Integer division: level 57 with scale 100 gives 57, level 3 with scale 4
            // gives 75.
            if (PowerUtils.level >= 0 && PowerUtils.scale > 0) {
                PowerUtils.batteryPercent = (PowerUtils.level * 100) / PowerUtils.scale;
                setBatteryPercent(PowerUtils.batteryPercent + "");
            }
            chargeStatusText.setVisibility(View.VISIBLE);
            updateSensors();
            // check state of charging or discharging
            if (PowerUtils.plugType != lastChargeState) {
                // update percent text and image view
                this.updateBatteryViews();
                // Plugged branch: resets the discharge window and saves the plug-in time and level
                // that the unplug branch later reads back.
                if (PowerUtils.isPlugged()) {
                    PowerUtils.dischargeStartMillis = 0L;
                    PowerUtils.dischargeEndMillis = 0L;
                    chargeStartTime = PowerUtils.getPlugName(PowerUtils.plugType);
                    AppPreferences.setLastStartTime(MainActivity.this, Calendar.getInstance().getTimeInMillis());
                    AppPreferences.setLastFullLevelStart(MainActivity.this, PowerUtils.batteryPercent);

                    // Skipped on the very first transition, since lastChargeState is still 0 then.
                    if (lastChargeState != 0) {
                        // plugged
                        if (chargeService != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chargeService.showNotification();
                                }
                            }, 1000);
                        }
                        // Counts the killable apps before killing them; this order is kept.
                        PowerUtils.findKillableApps(MainActivity.this);
                        PowerUtils.killBackgroundApps(MainActivity.this);
                    }
                    fastChargeButton.setText(getResources().getString(R.string.btn_power));
                } else {
                    // unplugged: record the finished charge
                    if (lastChargeState != 0) {
                        if (chargeService != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chargeService.showNotification();
                                }
                            }, 1000);
                        }
                        if (AppPreferences.isAutoRestoreStateWhenUnplugCharger(MainActivity.this)) {
                            PowerUtils.setScreenBrightness(MainActivity.this, getWindow(), getContentResolver(), 75);
                        }
                    }
                    PowerUtils.chargeStartMillis = 0L;
                    PowerUtils.chargeEndMillis = 0L;
                    if (chargeMode.equals("normal")) {
                        AppPreferences.setNumBatteryNormal(MainActivity.this, AppPreferences.getNumBatteryNormal(MainActivity.this) + 1);
                    } else if (chargeMode.equals("healthy")) {
                        AppPreferences.setNumBatteryHealthy(MainActivity.this, AppPreferences.getNumBatteryHealthy(MainActivity.this) + 1);
                    } else if (chargeMode.equals("overcharged")) {
                        AppPreferences.setNumBatteryOvercharged(MainActivity.this, AppPreferences.getNumBatteryOvercharged(MainActivity.this) + 1);
                    }
                    chargeInfo = getResources().getString(R.string.charge_history_batt) + " " + AppPreferences.getLastFullLevelStart(this) + "% "
                            + getResources().getString(R.string.charge_history_to) + " " + PowerUtils.batteryPercent + "%";
                    // The full-charge and after-full durations are known only when unplugging at
                    // exactly 100%. Below 100 both show the unknown string.
                    if (PowerUtils.batteryPercent < 100) {
                        fullChargeDuration = getResources().getString(R.string.unknown);
                        currentDuration = getResources().getString(R.string.unknown);
                    } else if (PowerUtils.batteryPercent == 100) {
                        // Minutes from plug-in to the last 100% time. For example, 95 minutes
                        // gives "1h 35m". A result of 0 shows the unknown string.
                        int m = (int) ((AppPreferences.getLastFullChargeTime(this) -
                                AppPreferences.getLastStartTime(this)) / (60 * 1000));
                        if (m == 0) {
                            fullChargeDuration = getResources().getString(R.string.unknown);
                        } else {
                            fullChargeDuration = (m / 60) + "h " + (m % 60) + "m";
                        }

                        int d = (int) ((Calendar.getInstance().getTimeInMillis() -
                                AppPreferences.getLastFullChargeTime(this)) / (60 * 1000));
                        if (d == 0) {
                            currentDuration = getResources().getString(R.string.unknown);
                        } else {
                            currentDuration = (d / 60) + "h " + (d % 60) + "m";
                        }
                    }
                    // This value has no zero check, so a session under a minute is saved as "0h
                    // 0m".
                    int total = (int) ((Calendar.getInstance().getTimeInMillis() -
                            AppPreferences.getLastStartTime(this)) / (60 * 1000));
                    totalDuration = (total / 60) + "h " + (total % 60) + "m";
                    AppPreferences.setHistoryBatteryLevel(this, PowerUtils.batteryPercent);
                    AppPreferences.setHistoryVoltage(this, PowerUtils.voltage / 1000F);
                    AppPreferences.setHistoryTemperature(this, PowerUtils.getBatteryTemperature());
                    AppPreferences.setChargeHistory(this,
                            new HistoryChargeModel(chargeStartTime, chargeInfo, fullChargeDuration, currentDuration, totalDuration));
                    if (chargeHistoryView.isShowing()) {
                        chargeHistoryView.bindData();
                    }
                    fastChargeButton.setText(getResources().getString(R.string.power_save));
                }
                // Saved last, so the next call compares against the new plug state.
                lastChargeState = PowerUtils.plugType;
            }

            // First pass only: saves the percent and, 1000 ms later, refreshes the notification
            // and icons, after the service is likely to be bound.
            if (lastPercent == 0) {
                lastPercent = PowerUtils.batteryPercent;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chargeService != null) {
                            chargeService.showNotification();
                        }
                        updateBatteryViews();
                    }
                }, 1000);
            }

            // check charging percent
            if (PowerUtils.batteryPercent != lastPercent) {
                // check update charge time
                if (PowerUtils.isPlugged()) {
                    // Below 95% the mode is "normal"; 95 to 100% is "healthy". Reaching 100% also
                    // saves the full time and schedules a 300000 ms (5 minute) check that sets
                    // "overcharged" if still plugged.
                    if (PowerUtils.batteryPercent < 95) {
                        chargeMode = "normal";
                    } else if (PowerUtils.batteryPercent >= 95 && PowerUtils.batteryPercent <= 100) {
                        chargeMode = "healthy";
                    }

                    if (PowerUtils.batteryPercent == 100) {
                        AppPreferences.setLastFullChargeTime(this, Calendar.getInstance().getTimeInMillis());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PowerUtils.isPlugged()) {
                                    chargeMode = "overcharged";
                                }
                            }
                        }, 300000);
                        if (AppPreferences.isAlertWhenBatteryFull(this)) {
                            if (chargeService != null) {
                                chargeService.showAlertNotification(getResources().getString(R.string.alert_battery_full_message));
                            }
                        }
                    }
                    // Keeps a sliding pair of timestamps around the latest percent step. The first
                    // change sets start, the second sets end, and each later change moves end into
                    // start and stamps a new end. For changes at times T1, T2 and T3 the pair ends
                    // as (T2, T3).
                    if (PowerUtils.chargeStartMillis == 0L && PowerUtils.chargeEndMillis == 0L) {
                        PowerUtils.chargeStartMillis = Calendar.getInstance().getTimeInMillis();
                    } else if (PowerUtils.chargeStartMillis != 0L && PowerUtils.chargeEndMillis == 0L) {
                        PowerUtils.chargeEndMillis = Calendar.getInstance().getTimeInMillis();
                    } else if (PowerUtils.chargeStartMillis != 0L && PowerUtils.chargeEndMillis != 0L) {
                        PowerUtils.chargeStartMillis = PowerUtils.chargeEndMillis;
                        PowerUtils.chargeEndMillis = Calendar.getInstance().getTimeInMillis();
                    }
                } else {
                    if (PowerUtils.dischargeStartMillis == 0L && PowerUtils.dischargeEndMillis == 0L) {
                        PowerUtils.dischargeStartMillis = Calendar.getInstance().getTimeInMillis();
                    } else if (PowerUtils.dischargeStartMillis != 0L && PowerUtils.dischargeEndMillis == 0L) {
                        PowerUtils.dischargeEndMillis = Calendar.getInstance().getTimeInMillis();
                    } else if (PowerUtils.dischargeStartMillis != 0 && PowerUtils.dischargeEndMillis != 0) {
                        PowerUtils.dischargeStartMillis = PowerUtils.dischargeEndMillis;
                        PowerUtils.dischargeEndMillis = Calendar.getInstance().getTimeInMillis();
                    }
                    // Uses exact equality, so with an alert value of 15 the alert fires when the
                    // reading changes to 15. A drop straight from 16 to 14 does not fire it.
                    boolean alertLeft = AppPreferences.isStatusWarningWhenBatteryUnder(this);
                    if (alertLeft) {
                        int alertValue = AppPreferences.getValueWarningWhenBatteryUnder(this);
                        if (alertValue == PowerUtils.batteryPercent) {
                            if (chargeService != null) {
                                chargeService.showAlertNotification(getResources().getString(R.string.alert_battery_left_message));
                            }
                        }
                    }
                }
                if (chargeService != null) {
                    chargeService.refreshOverlayText();
                    chargeService.showNotification();
                }
                updateBatteryViews();
                lastPercent = PowerUtils.batteryPercent;
            }
            // Keeps the detail view live only while it is on screen.
            if (batteryInfoView.isVisible()) {
                batteryInfoView.updateInfo();
            }

        } else {
            estimateText.setText("Battery not present!!!");
            chargeStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the percent sign to the already-computed integer percent.
     */
    private void setBatteryPercent(String percent) {
        batteryPercentText.setText(percent + "%");
    }

    /**
     * Picks one of three looks. Below 20% and not optimized: red text and the low-battery
     * drawables. 20% or more and not optimized: white text. Optimized: the good-state color, the
     * optimized label and no app count. Glide loads are skipped once the activity is finishing or
     * destroyed, because Glide.with fails on a destroyed activity.
     */
    private void updateBatteryViews() {
        PowerUtils.adjustSleepTimer(this);
        String appText = "";
        if (PowerUtils.batteryPercent < 20 && !AppPreferences.isOptimized(this)) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(R.drawable.main_battery_full).override(400).into(batteryIcon1);
                Glide.with(this).load(R.drawable.main_battery_half_empty).override(400).into(batteryIcon2);
                Glide.with(this).load(R.drawable.main_battery_half_empty).override(400).into(batteryIcon3);
                Glide.with(this).load(R.drawable.main_battery_half_empty).override(400).into(batteryIcon4);
            }
            batteryPercentText.setTextColor(getResources().getColor(R.color.red_font_state));
            if (PowerUtils.isPlugged()) {
                chargingStateText.setText(getResources().getString(R.string.state_charging));
                // The running-apps line shows the count from PowerUtils.findKillableApps.
                // setStatusText hides it without usage access.
                appText = getResources().getString(R.string.title_running_apps) + " " +
                        PowerUtils.findKillableApps(this) + " " + getResources().getString(R.string.background_apps_title);
            } else {
                chargingStateText.setText(getResources().getString(R.string.state_discharging));
                appText = getResources().getString(R.string.title_running_apps) + " " +
                        PowerUtils.findKillableApps(this) + " " + getResources().getString(R.string.background_apps_title);
            }
        } else if (PowerUtils.batteryPercent >= 20 && !AppPreferences.isOptimized(this)) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(R.drawable.main_battery_half_full).override(400).into(batteryIcon1);
                Glide.with(this).load(R.drawable.main_battery_half_empty2).override(400).into(batteryIcon2);
                Glide.with(this).load(R.drawable.main_battery_half_empty2).override(400).into(batteryIcon3);
                Glide.with(this).load(R.drawable.main_battery_half_empty2).override(400).into(batteryIcon4);
            }
            batteryPercentText.setTextColor(getResources().getColor(R.color.white));
            if (PowerUtils.isPlugged()) {
                chargingStateText.setText(getResources().getString(R.string.state_charging));
                appText = getResources().getString(R.string.title_running_apps) + " " +
                        PowerUtils.findKillableApps(this) + " " + getResources().getString(R.string.background_apps_title);
            } else {
                chargingStateText.setText(getResources().getString(R.string.state_discharging));
                appText = getResources().getString(R.string.title_running_apps) + " " +
                        PowerUtils.findKillableApps(this) + " " + getResources().getString(R.string.background_apps_title);
            }
        } else {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(R.drawable.main_battery_half_full2).override(400).into(batteryIcon1);
                Glide.with(this).load(R.drawable.main_battery_half_empty3).override(400).into(batteryIcon2);
                Glide.with(this).load(R.drawable.main_battery_half_empty3).override(400).into(batteryIcon3);
                Glide.with(this).load(R.drawable.main_battery_half_empty3).override(400).into(batteryIcon4);
            }
            batteryPercentText.setTextColor(getResources().getColor(R.color.good_battery_state));
            chargingStateText.setText(getResources().getString(R.string.state_optimized));

            appText = "";
        }
        setStatusText(appText);
    }

    /**
     * Refreshes the temperature, voltage, capacity, storage and remaining-time texts on every
     * updateBatteryInfo pass.
     */
    private void updateSensors() {
        temperatureText.setText(PowerUtils.getBatteryTemperature() + " \u00b0C");
        cpuTemp = CpuTemperatureReader.getCpuTemperature();
        cpuTempText.setText(CpuTemperatureReader.getCpuTemperature() + " \u00b0C");
        // "Overheated" requires more than 35 and the 5-minute cooling window to have passed, so
        // the label stays "normal" right after a cooling run. A negative reading counts as 0.
        if (System.currentTimeMillis() - AppPreferences.getLastTimeHypothermia(this) > 5 * 60 * 1000
                && (cpuTemp > 0 ? (float) cpuTemp: 0) > 35) {
            cpuStatusText.setText(getString(R.string.state_overheated));
        } else {
            cpuStatusText.setText(getString(R.string.state_normal));
        }
        // Divides by 1000 before display, so a value of 4200 shows as 4.2 V.
        voltageText.setText(PowerUtils.voltage / 1000f + " V");
        capacityText.setText(PowerUtils.getBatteryCapacity(this) + " mAh");
        chargeStatusText.setText(PowerUtils.getStatusText(this));

        StorageInfo stor = new StorageInfo();
        long totalSize = stor.getTotalSize();
        long freeSize = stor.getAvailableSize();
        long usedSize = stor.getUsedSize();
        // The free share is computed in long arithmetic. For example, 16 GB free of 64 GB shows
        // 25%. totalSize must be non-zero here.
        memoryPercentText.setText((freeSize * 100 / totalSize) + "%");
        memoryText.setText(StorageInfo.formatSize(this, usedSize) + " " + (this).getString(R.string.memory_availale)
                + " / " + StorageInfo.formatSize(this, totalSize) + " " + (this).getString(R.string.memory_total));

        // The plain estimate is used unless an optimize happened in the last 300000 ms. Within
        // that window it is shifted by (killable apps + running services) times a factor. For
        // example, 10 + 5 = 15 gives 0.3 minutes less when plugged (× 0.02) and 3 minutes more on
        // battery (× 0.2).
        if (Calendar.getInstance().getTimeInMillis() - AppPreferences.getLastTimeOptimize(this) > 1000 * 60 * 5) {
            estimateText.setText(PowerUtils.getRemainingTimeText(this, PowerUtils.batteryPercent, PowerUtils.getRemainingMinutes(this)));
        } else {
            if (PowerUtils.isPlugged()) {
                estimateText.setText(PowerUtils.getRemainingTimeText(this, PowerUtils.batteryPercent, PowerUtils.getRemainingMinutes(this) -
                        (PowerUtils.findKillableApps(this) + PowerUtils.countRunningServices(this)) * 0.02F));
            } else {
                estimateText.setText(PowerUtils.getRemainingTimeText(this, PowerUtils.batteryPercent, PowerUtils.getRemainingMinutes(this) +
                        (PowerUtils.findKillableApps(this) + PowerUtils.countRunningServices(this)) * 0.2F));
            }
        }
    }

    /**
     * Ignores repeat taps for 1000 ms by disabling the view and posting its re-enable.
     */
    private void disableViewBriefly(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Clears the status line without usage access, since the app count depends on it.
     */
    private void setStatusText(String text) {
        if (hasUsageAccess()) {
            statusText.setText(text);
        } else {
            statusText.setText("");
        }
    }

    /**
     * Final step of the startup chain, run only once thanks to subsQueried. After a 1000 ms delay
     * it binds the service and does the first refresh. Then it shows an ad, or not, and always
     * ends by fading out optimizeIcon over 300 ms and running handleOptimalIntent. The screen
     * stays blocked under that overlay until then.
     */
    private void showInterstitialAd() {
        subsQueried = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initServices();
                updateBatteryInfo();
                // No ad while the intro is shown; only the 500 ms delay.
                if (!introView.isShowing()) {
                    if (RemoteConfigManager.getInstance().getAdsType().equals("admob")) {
                        // With the "admob" type, an app-open ad is shown only on even open counts:
                        // the 4th open shows one, the 5th waits 500 ms instead. Any other ads type
                        // always shows an interstitial.
                        if (AppPreferences.getNumOpenApp(MainActivity.this) % 2 == 0) {
                            AdManager.getInstance().
                                    showAppOpenAd(MainActivity.this, MainActivity.this,
                                            new AdManager.CompletionCallback() {
                                                @Override
                                                public void onComplete() {
                                                    FadeAnimator.fadeOutAndHide(optimizeIcon, 300);
                                                    handleOptimalIntent();
                                                }
                                            });
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FadeAnimator.fadeOutAndHide(optimizeIcon, 300);
                                    handleOptimalIntent();
                                }
                            }, 500);
                        }
                    } else {
                        AdManager.getInstance().showInterstitialAd(MainActivity.this, true,
                                new AdManager.DismissCallback() {
                                    @Override
                                    public void onDismissed() {
                                        FadeAnimator.fadeOutAndHide(optimizeIcon, 300);
                                        handleOptimalIntent();
                                    }
                                });
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FadeAnimator.fadeOutAndHide(optimizeIcon, 300);
                            handleOptimalIntent();
                        }
                    }, 500);
                }
            }
        }, 1000);
    }

    private void showErrorToast() {
        Toast.makeText(MainActivity.this, getResources().getString(R.string.alert_storage_access), Toast.LENGTH_LONG).show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Resumes paused sets and starts those not running. Running sets are left alone, so calling
     * this on every onStart never restarts a pulse.
     */
    public void startAnimations() {
        for (AnimatorSet set : animatorSets) {
            if (set.isPaused()) {
                set.resume();
            } else if (!set.isRunning()) {
                set.start();
            }
        }
    }

    /**
     * Covers ads becoming ready after initServices. initServices covers the reverse order by
     * loading the banner itself when AdManager is already initialized.
     */
    @Override
    public void onAdsReady() {
        if (adReady) {
            AdManager.getInstance().loadBanner(this, adContainer);
        }
    }

    /**
     * Only an OK result is handled. Cancellations and errors are dropped silently.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
                break;
        }

    }

    /**
     * Only hides. Turning ads back on does not show the views here; queryPurchases shows proCard
     * again instead.
     */
    @Override
    public void onAdsDisabledChanged(boolean disabled) {
        if (disabled) {
            adContainer.setVisibility(View.GONE);
            proCard.setVisibility(View.GONE);
        }
    }

    // eventBus start here

    @Subscribe
    public void getEventBus(EventBusEntity eventBusEntity) {
        switch (eventBusEntity.getCommand()) {
            case "on_show_notification":
                if (chargeService != null) {
                    chargeService.showNotification();
                }
                break;
            case "on_hide_notification":
                if (chargeService != null) {
                    chargeService.cancelNotification();
                }
                break;
            case "on_load_data":
                updateBatteryInfo();
                break;
            case "on_close_view_information_cpu":
                cpuTemp = CpuTemperatureReader.getCpuTemperature();
                cpuTempText.setText(CpuTemperatureReader.getCpuTemperature() + " \u00b0C");
                cpuStatusText.setText(getString(R.string.state_normal));
                break;
            case "on_close_view_optimal":
                // Refreshes the icons at once, then 1000 ms later runs a full refresh and sets the
                // adjusted estimate. Unlike updateSensors, this applies the adjustment without the
                // 5-minute check.
                this.updateBatteryViews();
                batterySaverView.hideWithAnimation();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateBatteryInfo();
                        if (PowerUtils.isPlugged()) {
                            estimateText.setText(PowerUtils.getRemainingTimeText(MainActivity.this, PowerUtils.batteryPercent, PowerUtils.getRemainingMinutes(MainActivity.this) -
                                    (PowerUtils.findKillableApps(MainActivity.this) + PowerUtils.countRunningServices(MainActivity.this)) * 0.02F));
                        } else {
                            estimateText.setText(PowerUtils.getRemainingTimeText(MainActivity.this, PowerUtils.batteryPercent, PowerUtils.getRemainingMinutes(MainActivity.this) +
                                    (PowerUtils.findKillableApps(MainActivity.this) + PowerUtils.countRunningServices(MainActivity.this)) * 0.2F));
                        }
                        if (chargeService != null) {
                            chargeService.showNotification();
                        }
                    }
                }, 1000);
                break;
            // Closes the other overlays first so only the saver view is open.
            case "on_fast_charge":
                if (memoryCleaningView.isOpen()) {
                    memoryCleaningView.hideWithAnimation();
                }
                if (cpuInfoView.isShowing()) {
                    cpuInfoView.animateHide();
                }
                startFastCharge();
                break;
            case "on_clean_memory":
                if (cpuInfoView.isShowing()) {
                    cpuInfoView.animateHide();
                }
                // Memory cleaning goes through the storage permission check, which opens the
                // cleaner once access is available.
                requestStoragePermission();
                break;
            case "on_close_view_clean_memory":
                updateAppUsage();
                break;
            case "on_hypothermia_cpu":
                if (memoryCleaningView.isOpen()) {
                    memoryCleaningView.hideWithAnimation();
                }
                checkCpuTemperature();
                break;
            case "on_open_vip_view":
                if (memoryCleaningView.isOpen()) {
                    memoryCleaningView.hideWithAnimation();
                }
                if (cpuInfoView.isShowing()) {
                    cpuInfoView.animateHide();
                }
                showVipView();
                break;
            // Without a ready connection or loaded product details it reconnects instead of
            // buying, and the user has to tap again. Position 0 buys "pro_month" and position 1
            // buys "pro_year"; any other position does nothing.
            case "on_purchased_click":
                if (!billingReady || skuDetails == null || skuDetails.size() <= 0) {
                    billingClient.startConnection(MainActivity.this);
                } else {
                    SkuDetails skuDetail = null;
                    switch (eventBusEntity.getPositionPurchaseClick()) {
                        case 0:
                            for (SkuDetails sku : skuDetails) {
                                if (sku.getSku().equals("pro_month")) {
                                    skuDetail = sku;
                                    break;
                                }
                            }
                            if (skuDetail != null) {
                                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                                flowBuilder.setSkuDetails(skuDetail);
                                BillingFlowParams flowParams = flowBuilder.build();
                                billingClient.launchBillingFlow(MainActivity.this, flowParams);
                            } else {
                                billingClient.startConnection(MainActivity.this);
                            }
                            break;
                        case 1:
                            for (SkuDetails sku : skuDetails) {
                                if (sku.getSku().equals("pro_year")) {
                                    skuDetail = sku;
                                    break;
                                }
                            }
                            if (skuDetail != null) {
                                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                                flowBuilder.setSkuDetails(skuDetail);
                                BillingFlowParams flowParams = flowBuilder.build();
                                billingClient.launchBillingFlow(MainActivity.this, flowParams);
                            } else {
                                billingClient.startConnection(MainActivity.this);
                            }
                            break;
                    }
                }
                break;
        }
    }

    //Billing Override method

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingReady = true;
            querySubscriptions();
        }
    }

    /**
     * Called from showInterstitialAd. It starts the cache scan, binds the service and marks the
     * screen ready for a banner.
     */
    protected void initServices() {
        updateAppUsage();
        bindChargeService();
        PowerUtils.findKillableApps(this);
        // load Ad banner
        adReady = true;
        if (AdManager.getInstance().isInitialized()) {
            AdManager.getInstance().loadBanner(this, adContainer);
        }
    }

    /**
     * Reconnection happens in onResume or on the next purchase click.
     */
    @Override
    public void onBillingServiceDisconnected() {
        billingReady = false;
    }

    /**
     * Looks up every view and wires up clicks, overscroll, touch blocking and animations. It runs
     * right after super.onCreate, and every lookup here needs the content view already in place.
     */
    protected void initViews() {
        // info layout initialize
        scrollView = findViewById(R.id.scrollMain);
        batteryPercentText = findViewById(R.id.batteryPercentText);
        chargingStateText = findViewById(R.id.chargingStateText);
        chargeStatusText = findViewById(R.id.chargeStatusText);
        statusText = findViewById(R.id.statusText);
        estimateText = findViewById(R.id.estimateText);
        temperatureText = findViewById(R.id.temperatureText);
        voltageText = findViewById(R.id.voltageText);
        capacityText = findViewById(R.id.capacityText);
        batteryInfoLayout = findViewById(R.id.batteryInfo);
        historyLayout = findViewById(R.id.chargeHistory);
        proCard = findViewById(R.id.proCard);
        vipButton = findViewById(R.id.vipButton);
        settingsLayout = findViewById(R.id.settings);
        fastChargeButton = findViewById(R.id.fastChargeButton);

        optimizeIcon = findViewById(R.id.optimizeIcon);
        batteryIcon1 = findViewById(R.id.batteryIcon1);
        batteryIcon2 = findViewById(R.id.batteryIcon2);
        batteryIcon3 = findViewById(R.id.batteryIcon3);
        batteryIcon4 = findViewById(R.id.batteryIcon4);
        adContainer = findViewById(R.id.mainTempBannerContainer);

        // custom views declaration
        settingView = findViewById(R.id.settingView);
        vipView = findViewById(R.id.vipView);
        batteryInfoView = findViewById(R.id.batteryInformationView);
        chargeHistoryView = findViewById(R.id.chargeHistoryView);
        batterySaverView = findViewById(R.id.batterySaverView);
        completedSaverView = findViewById(R.id.completedSaverView);
        cpuInfoView = findViewById(R.id.cpuInformationView);
        memoryCleaningView = findViewById(R.id.memoryCleaningView);
        introView = findViewById(R.id.introView);

        // header image
        headerImage = findViewById(R.id.headerImage);

        // cpu info layout
        cpuTempText = findViewById(R.id.tv_cpu_temp);
        cpuStatusText = findViewById(R.id.tv_cpu_status);
        cpuButton = findViewById(R.id.btn_phone_cooler);
        // memory layout
        memoryPercentText = findViewById(R.id.memory_percent);
        memoryText = findViewById(R.id.memory_status_used);
        appUsageText = findViewById(R.id.app_usage_title);
        memoryButton = findViewById(R.id.btn_memory_booster);

        // init view configure
        new VerticalOverScrollBounceEffectDecorator(new IOverScrollDecoratorAdapter() {
            public View getView() {
                return scrollView;
            }

            public boolean isInAbsoluteStart() {
                return !scrollView.canScrollVertically(-1);
            }

            public boolean isInAbsoluteEnd() {
                return !scrollView.canScrollVertically(1);
            }
        });
        // onClick handles all of these and tells them apart by comparing the view reference.
        fastChargeButton.setOnClickListener(this);
        batteryInfoLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        cpuButton.setOnClickListener(this);
        memoryButton.setOnClickListener(this);

        // The order here sets the animation delays: icon 2 at 0 ms, icon 3 at 2000 ms, icon 4 at
        // 4000 ms.
        animatedViews.add(batteryIcon2);
        animatedViews.add(batteryIcon3);
        animatedViews.add(batteryIcon4);

        // Swallow touches on the optimize overlay
        optimizeIcon.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch, so the screen under the overlay can't be used
            // until the overlay fades out in showInterstitialAd.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (AppPreferences.isFirstRun(this)) {
            introView.show();
        }

        createAnimations();

        if (!isFinishing() && !isDestroyed()) {
            Glide.with(this)
                    .load(R.drawable.main_top_bg)
                    .into(headerImage);
        }
    }

    /**
     * The request path runs only when both READ and WRITE are denied; if either is granted the
     * cleaner opens at once. When both permissions would show a rationale, it opens the app
     * settings with code 65 and a toast. Otherwise it asks at runtime with code 4. Below API 23
     * the permissions come with the install.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                boolean showRationale1 = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean showRationale2 = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale1 && showRationale2) {
                    // The user denied the request before: open the app settings
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 65);
                    showErrorToast();
                } else {
                    requestPermissions(storagePermissions, 4);
                }
            } else {
                startMemoryClean();
            }
        } else {
            startMemoryClean();
        }
    }


    /**
     * Request codes: 1 opens the saver after usage access, 2 opens the CPU view after usage
     * access, 3 applies the saver's screen settings, and 65 is the return from app settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (hasUsageAccess()) {
                batterySaverView.showWithAnimation();
                completedSaverView.loadAds();
            }
        } else if (requestCode == 2) {
            if (hasUsageAccess()) {
                cpuInfoView.setTempCpu("" + cpuTemp);
                cpuInfoView.animateShow();
            }
        } else if (requestCode == 3) {
            // Applies only if write-settings permission is now held. It switches brightness to
            // manual mode and saves the original brightness, rotation and timeout into
            // batterySaverView. If a setting is missing, the fields read before the failure keep
            // their new values and the rest stay as they were.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    batterySaverView.writeSettingsGranted = true;
                    try {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        batterySaverView.originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        batterySaverView.savedSetting = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        batterySaverView.originalTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Brightness is capped at 25 of 255. The window value is 25 / 255 ≈ 0.098.
                    if (batterySaverView.originalBrightness > 25) {
                        try {
                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 25);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.screenBrightness = 25 / 255.0f;
                            getWindow().setAttributes(lp);
                            batterySaverView.originalBrightness = 25;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Timeouts above 40000 ms are shortened, and the saved original is then
                    // recorded as 40000.
                    if (batterySaverView.originalTimeout > 40 * 1000) {
                        PowerUtils.setScreenTimeout(this, 3);
                        batterySaverView.originalTimeout = 40 * 1000;
                    }
                }
                Handler handler = new Handler();
                // After 2000 ms the auto flag is cleared and the saver is closed through the same
                // event the back button sends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PowerUtils.autoEnabled = false;
                        EventBus.getDefault().post(new EventBusEntity("on_close_view_optimal"));
                    }
                }, 2000);
            }
        } else if (requestCode == 65) {
            // Both permissions must be granted on return from settings; otherwise nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // returning from the app settings
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startMemoryClean();
                    updateAppUsage();
                }
            } else {
                startMemoryClean();
                updateAppUsage();
            }
        }
    }

    /**
     * Closes the top-most overlay first, in this order. The saver view closes only when
     * PowerUtils.autoEnabled is false. The completed-saver view swallows the press. The intro
     * finishes the activity. With nothing open, an unrated app shows the rating dialog before
     * exiting.
     */
    @Override
    public void onBackPressed() {
        if (batterySaverView.isVisible()) {
            if (!PowerUtils.autoEnabled) {
                EventBus.getDefault().post(new EventBusEntity("on_close_view_optimal"));
            }
        } else if (completedSaverView.isShowing()) {
        } else if (introView.isShowing()) {
            this.finish();
        } else if (settingView.isShowing()) {
            settingView.hide();
        } else if (batteryInfoView.isVisible()) {
            batteryInfoView.hideWithAnimation();
        } else if (chargeHistoryView.isShowing()) {
            chargeHistoryView.hide();
        } else if (cpuInfoView.isShowing()) {
            cpuInfoView.animateHide();
        } else if (memoryCleaningView.isOpen()) {
            memoryCleaningView.hideWithAnimation();
        } else if (vipView.isShowing()) {
            vipView.hide();
        } else if (!isFinishing() && !AppPreferences.isRated(this)) {
            RateAppDialog rateAppDialog = new RateAppDialog(MainActivity.this,
                    new RateAppDialog.RateAppListener() {
                        @Override
                        public void onRateResult(String result) {
                            // Any result other than "rate_cancelled" marks the app rated. The
                            // activity finishes either way.
                            if (!result.equals("rate_cancelled")) {
                                AppPreferences.setRated(MainActivity.this, true);
                            }
                            finish();
                        }

                        @Override
                        public void onRateNow() {
                            // Opens the store page for this package. The app is marked rated even
                            // if no app can open the link.
                            Uri appUri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(MainActivity.this,
                                        getResources().getString(R.string.alert_no_goole_play_installed),
                                        Toast.LENGTH_LONG).show();
                            }
                            AppPreferences.setRated(MainActivity.this, true);
                        }
                    });
            rateAppDialog.setCancelable(true);
            rateAppDialog.setCanceledOnTouchOutside(true);
            rateAppDialog.show();
        } else {
            this.finish();
        }
    }

    /**
     * Each action first disables its view for 1000 ms so a double tap can't open an overlay twice.
     */
    @Override
    public void onClick(View v) {
        if (v == fastChargeButton) {
            disableViewBriefly(fastChargeButton);
            startFastCharge();

        } else if (v == batteryInfoLayout) {
            disableViewBriefly(batteryInfoLayout);
            batteryInfoView.showWithAnimation();

        } else if (v == historyLayout) {
            disableViewBriefly(historyLayout);
            chargeHistoryView.show();

        } else if (v == vipButton) {
            disableViewBriefly(vipButton);
            showVipView();

        } else if (v == settingsLayout) {
            disableViewBriefly(settingsLayout);
            settingView.show();

        } else if (v == cpuButton) {
            disableViewBriefly(cpuButton);
            checkCpuTemperature();

        } else if (v == memoryButton) {
            disableViewBriefly(memoryButton);
            requestStoragePermission();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults are written before initViews, which reads isFirstRun.
        AppPreferences.initDefaults(this);

        initViews();

        RemoteConfigManager.getInstance().fetchConfig(this);

        AdManager.getInstance().initialize(this);

        // On API 26 and up a foreground start is tried first; if it throws, the code falls back to
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForegroundService(new Intent(this, ChargeService.class));
            } catch (Exception e) {
                startService(new Intent(this, ChargeService.class));
            }
        } else {
            startService(new Intent(this, ChargeService.class));
        }

        // Start Billing
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(this);
        // The billing library requires pending-purchase support to be turned on before build.
        builder.enablePendingPurchases();
        billingClient = builder.build();
        if (!billingClient.isReady()) {
            // Results arrive in onBillingSetupFinished and onBillingServiceDisconnected.
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onDestroy() {
        // The connection is ended only if it is ready, and the service is unbound only if it was
        // bound.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
        if (this.chargeServiceConnection != null) {
            unbindService(this.chargeServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * Only the first result is checked, which is the READ permission because of its place in
     * storagePermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 4) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMemoryClean();
                updateAppUsage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects on every resume if the connection dropped.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
        if (firstResume) {
            firstResume = false;
        } else {
            updateBatteryInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts or resumes the pulses, and joins AdManager and EventBus. EventBus registration is
        // checked first, so repeated starts don't register twice.
        startAnimations();
        AdManager.getInstance().addListener(this);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: stops EventBus delivery and ad callbacks while the screen is hidden.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        AdManager.getInstance().removeListener(this);

        super.onStop();
    }

    /**
     * Restores subscription state after product details load. If the client is not ready, it only
     * moves on to the startup chain. A null list changes nothing. An empty list turns ads back on,
     * clears premium and shows proCard. Each listed purchase goes through handlePurchase. Either
     * way the startup chain starts once.
     */
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            if (!subsQueried) {
                showInterstitialAd();
            }
        } else {
            // A synchronous query for the "subs" type, run on the calling thread.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
            if (purchasesResult.getPurchasesList() != null) {
                if (purchasesResult.getPurchasesList().size() > 0) {
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        handlePurchase(purchase);
                    }
                } else {
                    AdManager.getInstance().setAdsDisabled(false);
                    AppPreferences.setPremium(MainActivity.this, false);
                    proCard.setVisibility(View.VISIBLE);
                }
            }
            if (!subsQueried) {
                showInterstitialAd();
            }

        }
    }
}
