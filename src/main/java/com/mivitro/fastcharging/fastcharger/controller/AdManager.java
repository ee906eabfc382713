/*
 * Routes the app's ad requests to Google Mobile Ads, the Facebook Audience Network SDK or
 * IronSource, picked by the ads type from remote config ("fb", "admob" or "ironsource"). Each
 * request first passes the gates of connectivity and premium status, and most also check the
 * remote ads switch. Full-screen flows show the shared LoadingView overlay while an ad loads and
 * wait at most a timeout. They hide the overlay before showing the ad or releasing the caller
 * through DismissCallback or CompletionCallback. The cached AdMob interstitial and app-open ad
 * live in package fields, which the separate callback classes fill, clear and reload. initialize
 * must receive an Activity before any IronSource call.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.mivitro.fastcharging.fastcharger.remoteconfig.RemoteConfigManager;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.DeviceUtils;
import com.mivitro.fastcharging.fastcharger.utils.NetworkUtils;
import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;

/**
 * A single instance is created lazily by getInstance without locking, and all of its state below
 * is shared by every caller of that instance.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Listeners told when MobileAds finishes initializing and when onAdsDisabledChanged is
     * broadcast; add does not check for duplicates, so a listener added twice is notified twice.
     */
    private ArrayList<AdStateListener> adStateListeners = new ArrayList<>();
    /**
     * Replaced by each loadFacebookInterstitial call; that call's timeout and listener read the ad
     * through this field rather than a local.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private IronSourceBannerLayout ironSourceBanner;
    /**
     * Refreshed from the premium preference by every checkAdsDisabled call.
     */
    private boolean adsDisabled = false;
    /**
     * Cached AdMob interstitial, package-visible so the callback classes can set and clear it;
     * null means no ad is ready, and it is nulled after a dismissal or a show failure.
     */
    InterstitialAd interstitialAd;
    /**
     * Cached app-open ad, filled by loadAppOpen or AppOpenLoadCallback and nulled when a shown ad
     * is dismissed.
     */
    AppOpenAd appOpenAd;
    /**
     * Becomes true only inside the MobileAds initialization callback, never from the IronSource
     * setup.
     */
    private boolean initialized = false;
    /**
     * Wall-clock millis of the last interstitial attempt that passed the throttle; starting at 0
     * lets the first attempt through, because the current time is far larger than any delay.
     */
    private long lastInterstitialTime = 0;
    static final String TAG = "com.mivitro.fastcharging.fastcharger.controller.a";

    /**
     * onAdsReady fires after MobileAds initialization; onAdsDisabledChanged fires only when
     * AdManager.onAdsDisabledChanged is called.
     */
    public interface AdStateListener {
        void onAdsReady();

        void onAdsDisabledChanged(boolean disabled);
    }

    /**
     * Releases the caller of an interstitial flow, whether an ad was shown, skipped, failed or
     * timed out.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    public interface CompletionCallback {
        void onComplete();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Premium users get the completion at once. A cached ad is shown through showAppOpen. When
     * online, the overlay is shown and a portrait app-open ad is loaded, and AppOpenLoadCallback
     * shows it on arrival; offline, the caller completes at once. Neither the remote ads switch
     * nor the interstitial throttle is checked here.
     */
    public void showAppOpenAd(final Context context, Activity activity, CompletionCallback completionCallback) {

        if (checkAdsDisabled(context)) {
            if (completionCallback != null) {
                completionCallback.onComplete();
            }
            return;
        }

        if (appOpenAd != null) {
            showAppOpen(context, activity, completionCallback);
        } else {
            if (NetworkUtils.isNetworkConnected(context)) {
                try {
                    // The callback holds activity so that it can show the ad the moment it loads,
                    // and the completion callback so that the later overlay callbacks can release
                    // the caller.
                    final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenLoadCallback(this, context, completionCallback, activity);
                    LoadingView.getLoadingView(context).show(context);
                    AdRequest request = new AdRequest.Builder().build();
                    AppOpenAd.load(context, StaticLibrary.getAdmobOpenAppId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingView.getLoadingView(context).hide(null);
                    if (completionCallback != null) {
                        completionCallback.onComplete();
                    }
                }
            } else {
                if (completionCallback != null) {
                    completionCallback.onComplete();
                }
            }
        }
    }

    /**
     * Starts a native load and returns the ad object at once, and the outcome arrives through
     * nativeAdListener. When offline, premium or remotely switched off, it returns null and the
     * listener is never called, so callers must handle null.
     */
    public NativeAd loadFacebookNative(final Context context, final NativeAdListener nativeAdListener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (!checkAdsDisabled(context)) {
                if (RemoteConfigManager.getInstance().isAdsEnabled()) {
                    NativeAd nativeAd = new NativeAd(context, StaticLibrary.getFacebookNativeId());
                    NativeAd.NativeLoadAdConfig nativeLoadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                    nativeAd.loadAd(nativeLoadAdConfig);
                    return nativeAd;
                }
            }
        }
        return null;
    }

    /**
     * The same gates and return rules as loadFacebookNative, but with the native-banner placement
     * id.
     */
    public NativeBannerAd loadFacebookNativeBanner(final Context context, final NativeAdListener nativeAdListener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (!checkAdsDisabled(context)) {
                if (RemoteConfigManager.getInstance().isAdsEnabled()) {
                    NativeBannerAd nativeBannerAd = new NativeBannerAd(context, StaticLibrary.getFacebookNativeBannerId());
                    NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                    nativeBannerAd.loadAd(nativeLoadAdConfig);
                    return nativeBannerAd;
                }
            }
        }
        return null;
    }

    /**
     * The gates run in order (network, premium, remote switch, throttle), and each failing gate
     * calls onDismissed right away. Otherwise the ads type picks the network, and isLoading
     * matters only for IronSource.
     */
    public void showInterstitialAd(final Context context, boolean isLoading, final DismissCallback dismissCallback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
            return;
        }

        if (checkAdsDisabled(context)) {
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
            return;
        }

        if (!RemoteConfigManager.getInstance().isAdsEnabled()) {
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
            return;
        }

        // The remote delay is in seconds. With a delay of 30, the window is 30000 ms, so an
        // attempt 12000 ms after the last one fails the check below and is released without an ad.
        long interstitialDelayTime = RemoteConfigManager.getInstance().getFullAdsDelayTime() * 1000L;
        long current = System.currentTimeMillis();
        long durationFromLast = current - lastInterstitialTime;
        if (durationFromLast < interstitialDelayTime) {
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
            return;
        }

        // The timestamp is stored before any network is tried, so the window counts from this
        // attempt even if no ad ends up on screen.
        lastInterstitialTime = current;
        String adsType = RemoteConfigManager.getInstance().getAdsType();
        try {
            // A null adsType makes the String switch throw, and that lands in the catch below,
            // which releases the caller.
            switch (adsType) {
                case "fb":
                    // A device the check rejects falls back to AdMob. The Activity cast requires
                    // context to be an Activity; a ClassCastException is caught below.
                    if (DeviceUtils.isDeviceSupported(context)) {
                        loadFacebookInterstitial(context, dismissCallback);
                    } else {
                        showAdmobWithFallback(context, (Activity) context, dismissCallback);
                    }
                    break;
                case "admob":
                    showAdmobWithFallback(context, (Activity) context, dismissCallback);
                    break;
                case "ironsource":
                    // true waits for an IronSource load behind the overlay; false shows only an ad
                    // that is already ready and otherwise releases the caller at once.
                    if (isLoading) {
                        showInterstitialWithLoading(context, dismissCallback);
                    } else {
                        showIronSourceInterstitial(dismissCallback);
                    }
                    break;
                // An unknown ads type shows nothing and releases the caller.
                default:
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
        }
    }

    /**
     * The list keeps a strong reference until removeListener is called with the same object.
     */
    public void addListener(AdStateListener listener) {
        adStateListeners.add(listener);
    }

    public void setAdsDisabled(boolean adsDisabled) {
        this.adsDisabled = adsDisabled;
    }

    /**
     * Shows a ready IronSource interstitial through a new global listener. The show failure and
     * the close both release the caller and request another load. If no ad is ready, the caller
     * is released at once and a load starts for next time.
     */
    public void showIronSourceInterstitial(final DismissCallback dismissCallback) {
        if (IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }

                    loadIronSourceInterstitial();
                }

                @Override
                public void onInterstitialAdClosed() {
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }

                    loadIronSourceInterstitial();
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {

                }

                @Override
                public void l() {
                }

                @Override
                public void onInterstitialAdReady() {
                }

                @Override
                public void i() {
                }

                @Override
                public void onInterstitialAdClicked() {
                }
            });
            IronSource.showInterstitial();
        } else {
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
            loadIronSourceInterstitial();
        }
    }

    public void removeListener(AdStateListener listener) {
        adStateListeners.remove(listener);
    }

    /**
     * Only broadcasts to the listeners; the adsDisabled field is not changed here.
     */
    public void onAdsDisabledChanged(boolean disabled) {
        for (AdStateListener listener : adStateListeners) {
            listener.onAdsDisabledChanged(disabled);
        }
    }

    /**
     * context must be an Activity, because IronSource is initialized with a cast. IronSource setup
     * runs whatever the ads type is. Only the "admob" type preloads an app-open ad and an
     * interstitial, once MobileAds reports completion.
     */
    public void initialize(final Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Set before the listeners run, so a listener that calls isInitialized already
                // sees true.
                initialized = true;
                notifyListenersReady();

                String adsType = RemoteConfigManager.getInstance().getAdsType();
                if (adsType.equals("admob")) {
                    loadAppOpen(context);
                    loadAdmobInterstitial(context);
                }
            }
        });
        IronSource.init((Activity) context, StaticLibrary.getIronsourceAppKey());
        // Runs IronSource's integration check against the same Activity that was used for init.
        IntegrationHelper.validateIntegration((Activity) context);
    }

    private void notifyListenersReady() {
        for (AdStateListener listener : adStateListeners) {
            listener.onAdsReady();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the premium flag on every call and caches it, so a value written by setAdsDisabled
     * lasts only until the next check.
     */
    public boolean checkAdsDisabled(Context context) {
        adsDisabled = AppPreferences.isPremium(context);
        return adsDisabled;
    }

    /**
     * A failed gate returns silently, and neither listener is called. The request asks for a
     * single image, with AdChoices in the top-right corner.
     */
    public void loadAdmobNative(Context context, com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener, com.google.android.gms.ads.AdListener adListener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        if (checkAdsDisabled(context)) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isAdsEnabled()) {
            return;
        }

        AdLoader adLoader = new AdLoader.Builder(context, StaticLibrary.getAdmobNativeId())
                .forNativeAd(onNativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build())
                .build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * The same gates as loadAdmobNative, with the native-banner id and AdChoices in the
     * bottom-right corner.
     */
    public void loadAdmobNativeBanner(Context context, final com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener, com.google.android.gms.ads.AdListener adListener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        if (checkAdsDisabled(context)) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isAdsEnabled()) {
            return;
        }

        AdLoader adLoader = new AdLoader.Builder(context, StaticLibrary.getAdmobNativeBannerId())
                .forNativeAd(onNativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                        .build())
                .build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * A null layout returns before anything else. When a gate fails, the layout is left as it is,
     * because only the network loaders clear it. Exceptions are printed and swallowed.
     */
    public void loadBanner(final Context context, final RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        try {
            if (!NetworkUtils.isNetworkConnected(context)) {
                return;
            }

            if (checkAdsDisabled(context)) {
                return;
            }

            if (!RemoteConfigManager.getInstance().isAdsEnabled()) {
                return;
            }

            String adsType = RemoteConfigManager.getInstance().getAdsType();
            switch (adsType) {
                case "fb":
                    loadFacebookBanner(context, layout);
                    break;
                case "admob":
                    loadAdmobBanner(context, layout);
                    break;
                case "ironsource":
                    loadIronSourceBanner(context, layout);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the display width from pixels into dp for an anchored adaptive banner; context must be
     * an Activity.
     */
    private com.google.android.gms.ads.AdSize getAdaptiveBannerSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 2.625 gives 411.43, which is truncated to 411 dp.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * The layout is cleared before the load, so an old banner is gone even if this load fails. The
     * new view is attached only after it loads, and cleared again on failure.
     */
    private void loadAdmobBanner(Context context, final RelativeLayout layout) {
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(context);
        mAdView.setAdSize(getAdaptiveBannerSize(context));
        mAdView.setAdUnitId(StaticLibrary.getAdmobBannerId());
        layout.removeAllViews();
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                layout.removeAllViews();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // addView throws if the view already has a parent. This guard lets a repeated
                    // onAdLoaded, such as a banner refresh, re-attach the same view without error.
                    if (mAdView.getParent() != null) {
                        layout.removeView(mAdView);
                    }
                    layout.addView(mAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Start loading the ad.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    /**
     * A 50 dp-high banner. The layout is cleared first, and on an error it stays empty because
     * onError does nothing.
     */
    private void loadFacebookBanner(final Context context, final RelativeLayout relativeLayout) {
        relativeLayout.removeAllViews();
        final AdView adView = new AdView(context, StaticLibrary.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                try {
                    // The same parent guard as in loadAdmobBanner, so a repeated load callback
                    // does not make addView throw.
                    if (adView.getParent() != null) {
                        relativeLayout.removeView(adView);
                    }
                    relativeLayout.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        adView.loadAd(loadAdConfig);
    }

    /**
     * Only one IronSource banner is kept in ironSourceBanner, so the previous one is destroyed and
     * detached before a new one is created. context must be an Activity. The new view is added
     * once the banner has loaded.
     */
    private void loadIronSourceBanner(final Context context, final RelativeLayout relativeLayout) {
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
            if (ironSourceBanner.getParent() != null) {
                relativeLayout.removeView(ironSourceBanner);
            }
        }
        relativeLayout.removeAllViews();

        ironSourceBanner = IronSource.createBanner(((Activity) context), ISBannerSize.BANNER);
        ironSourceBanner.setBannerListener(new BannerListener() {
            @Override
            public void f() {
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onBannerAdLoaded() {
                try {
                    // The catch keeps an addView failure from escaping into the SDK callback.
                    relativeLayout.addView(ironSourceBanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void k() {
            }
        });

        IronSource.loadBanner(ironSourceBanner);
    }

    /**
     * Requests a load only when no ad is ready, so an ad that is already waiting is not loaded
     * over.
     */
    private void loadIronSourceInterstitial() {
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
    }

    /**
     * Shows a ready IronSource ad at once. Otherwise it shows the overlay, starts a load and waits
     * up to 5 s. When the ad is ready, the overlay hides and then the ad shows; when the load fails,
     * the overlay hides and the caller is released. Both, and the show event i, cancel the timeout.
     */
    public void showInterstitialWithLoading(final Context context, final DismissCallback dismissCallback) {
        if (IronSource.isInterstitialReady()) {
            showIronSourceInterstitial(dismissCallback);
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        final Handler handler = new Handler();
        final Runnable timeoutRunnable = new InterstitialTimeoutTask(this, context, dismissCallback);

        // IronSource keeps a single global interstitial listener, so this one replaces any earlier
        // one, including one set by showIronSourceInterstitial.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                handler.removeCallbacks(timeoutRunnable);
                LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                    @Override
                    public void onHidden() {
                        if (dismissCallback != null) {
                            dismissCallback.onDismissed();
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // A show failure releases the caller but, unlike a close, does not request another
                // load.
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }

            @Override
            public void onInterstitialAdReady() {
                handler.removeCallbacks(timeoutRunnable);
                LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                    @Override
                    public void onHidden() {
                        try {
                            IronSource.showInterstitial();
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (dismissCallback != null) {
                                dismissCallback.onDismissed();
                            }
                        }
                    }
                });
            }

            @Override
            public void i() {
                handler.removeCallbacks(timeoutRunnable);
            }

            @Override
            public void onInterstitialAdClosed() {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }

                // After a close, the next ad is preloaded so that a later call can show it at
                // once.
                loadIronSourceInterstitial();
            }

            @Override
            public void l() {
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });


        // The load is started, then the overlay is shown, and the timeout is posted last.
        IronSource.loadInterstitial();
        LoadingView.getLoadingView(context).show(context);
        // Stop waiting for the ad after five seconds.
        handler.postDelayed(timeoutRunnable, 1000 * 5);
    }

    /**
     * Creates a new Facebook interstitial on each call and shows the overlay while it loads. The
     * ad shows once the overlay hides; an error or the timeout releases the caller instead.
     */
    private void loadFacebookInterstitial(final Context context, final DismissCallback dismissCallback) {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, StaticLibrary.getFacebookFullAdsId());
        final Handler handler = new Handler();
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // The timeout acts only if the ad has still not loaded; the ad is destroyed before
                // the caller is released.
                if (!facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.destroy();
                    LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                        @Override
                        public void onHidden() {
                            if (dismissCallback != null) {
                                dismissCallback.onDismissed();
                            }
                        }
                    });
                }
            }
        };

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The timeout is cancelled first, and the ad is shown only once the overlay has
                // hidden, so the overlay does not remain over it.
                handler.removeCallbacks(timeoutRunnable);

                LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                    @Override
                    public void onHidden() {
                        try {
                            facebookInterstitial.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (dismissCallback != null) {
                                dismissCallback.onDismissed();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                handler.removeCallbacks(timeoutRunnable);

                LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                    @Override
                    public void onHidden() {
                        if (dismissCallback != null) {
                            dismissCallback.onDismissed();
                        }
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The timeout is cancelled again once the ad is on screen.
                handler.removeCallbacks(timeoutRunnable);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is destroyed before the caller is released, and no new Facebook
                // interstitial is preloaded.
                facebookInterstitial.destroy();
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        };

        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        LoadingView.getLoadingView(context).show(context);
        facebookInterstitial.loadAd(loadAdConfig);
        // Stop waiting for the ad after five seconds.
        handler.postDelayed(timeoutRunnable, 1000 * 5);
    }

    /**
     * Preloads an app-open ad for a later showAppOpenAd. A failed load leaves appOpenAd unchanged
     * and does not retry.
     */
    final void loadAppOpen(final Context context) {
        final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, StaticLibrary.getAdmobOpenAppId(), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * The overlay is shown before the ad. Both a dismissal and a show failure hide the overlay,
     * complete the caller once it is hidden, and start a new preload. Only a dismissal nulls
     * appOpenAd; after a show failure the field is replaced only when the new load succeeds.
     */
    private void showAppOpen(final Context context, Activity activity, final CompletionCallback completionCallback) {
        try {
            LoadingView.getLoadingView(context).show(context);
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    appOpenAd = null;
                    LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                        @Override
                        public void onHidden() {
                            if (completionCallback != null) {
                                completionCallback.onComplete();
                            }
                        }
                    });
                    // The reload starts right away, so the next showAppOpenAd can use a cached ad.
                    loadAppOpen(context);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                        @Override
                        public void onHidden() {
                            if (completionCallback != null) {
                                completionCallback.onComplete();
                            }
                        }
                    });
                    loadAppOpen(context);
                }
            });
            appOpenAd.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingView.getLoadingView(context).hide(null);
            if (completionCallback != null) {
                completionCallback.onComplete();
            }
        }
    }

    /**
     * Stores a loaded interstitial in interstitialAd. A failed load leaves the field unchanged and
     * does not retry.
     */
    final void loadAdmobInterstitial(final Context context) {
        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                AdManager.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(context, StaticLibrary.getAdmobInterestitialId(), request, interstitialAdLoadCallback);
    }

    /**
     * Expects interstitialAd to be non-null. An exception, such as a null ad, is caught and
     * releases the caller. A dismissal or a show failure clears the cache, releases the caller and
     * reloads.
     */
    private void showAdmobInterstitial(final Context context, Activity activity, final DismissCallback dismissCallback) {
        try {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.this.interstitialAd = null;
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }
                    loadAdmobInterstitial(context);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialAd = null;
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }
                    loadAdmobInterstitial(context);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            interstitialAd.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
        }
    }

    /**
     * A cached ad is shown at once. Otherwise the overlay is shown and InterstitialLoadCallback
     * shows the ad when it loads, unless the timeout releases the caller first.
     */
    private void showAdmobWithFallback(final Context context, final Activity activity, final DismissCallback dismissCallback) {
        if (interstitialAd != null) {
            showAdmobInterstitial(context, activity, dismissCallback);
        } else {
            final Handler handler = new Handler();
            final Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout detaches the full-screen callback from any cached ad, then
                    // releases the caller once the overlay has hidden.
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(null);
                    }
                    LoadingView.getLoadingView(context).hide(new LoadingView.LoadingCallback() {
                        @Override
                        public void onHidden() {
                            if (dismissCallback != null) {
                                dismissCallback.onDismissed();
                            }
                        }
                    });
                }
            };

            InterstitialAdLoadCallback interstitialAdLoadCallback =
                    new InterstitialLoadCallback(this, handler, timeoutRunnable, dismissCallback, context, activity);

            LoadingView.getLoadingView(context).show(context);
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(context, StaticLibrary.getAdmobInterestitialId(), request, interstitialAdLoadCallback);
            // Stop waiting for the ad after five seconds.
            handler.postDelayed(timeoutRunnable, 1000 * 5);
        }
    }
}
