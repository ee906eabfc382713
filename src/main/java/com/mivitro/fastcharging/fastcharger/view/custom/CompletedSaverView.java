/*
 * A panel that loads a native ad and slides in, chosen by the remote config ads type. When loadAds
 * is called, the matching ad container is revealed, or the whole card is hidden if loading fails,
 * and the panel slides in 500 ms later. Pressing its button shows an interstitial through
 * AdManager, and after that is dismissed the panel slides out and becomes GONE. The only state is
 * visibility: animateShow acts only from GONE and animateHide only from VISIBLE, so repeated calls
 * are ignored.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.remoteconfig.RemoteConfigManager;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.mivitro.fastcharging.fastcharger.view.nativead.AdmobNativeAdsType3;
import com.mivitro.fastcharging.fastcharger.view.nativead.FacebookNativeAdsType1;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

public class CompletedSaverView extends LinearLayout implements View.OnClickListener {
    private Button actionButton;
    /**
     * The card is hidden as a whole whenever no ad can be shown or ads are disabled.
     */
    private CardView adCardView;
    private NativeAdView admobAdView;
    private NativeAdLayout facebookAdLayout;

    private View rootView;
    /**
     * Kept from the constructor because the inflater lookup, the ad loaders and the screen width
     * all need it.
     */
    private Context context;

    public CompletedSaverView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CompletedSaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search them.
        rootView = inflater.inflate(R.layout.completed_saver_view, this);

        actionButton = rootView.findViewById(R.id.btn_show_ad);
        adCardView = rootView.findViewById(R.id.main_container);
        admobAdView = rootView.findViewById(R.id.admob_ads_container);
        facebookAdLayout = rootView.findViewById(R.id.fb_native_ad_container);

        // consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Child views get touches before this listener, so the button still receives its
                // clicks while blank areas swallow every event.
                return true;
            }
        });
        actionButton.setOnClickListener(this);
    }

    public void animateHide() {
        // Visibility changes to GONE only when the animation ends, so during the slide the view
        // still counts as showing.
        if (getVisibility() == VISIBLE) {
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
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
     * This also returns true while a hide animation is still running.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void loadAds() {
        // "admob" loads AdMob only, while "fb" and any unrecognised value take the Facebook path
        // with AdMob behind it.
        switch (RemoteConfigManager.getInstance().getAdsType()) {
            case "admob":
                AdmobNativeAdsType3 adLoader = new AdmobNativeAdsType3(context, admobAdView);
                adLoader.loadAd(new AdmobNativeAdsType3.AdLoadListener() {
                    @Override
                    public void onLoadSucceeded() {
                        admobAdView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLoadFailed() {
                        // Removing the card avoids leaving an empty frame where the ad would be.
                        adCardView.setVisibility(GONE);
                    }
                });
                break;
            case "fb":
            default:
                // Facebook first, AdMob as fallback
                FacebookNativeAdsType1 facebookLoader = new FacebookNativeAdsType1(context, facebookAdLayout);
                facebookLoader.loadAd(new FacebookNativeAdsType1.AdLoadListener() {
                    @Override
                    public void onLoadSucceeded() {
                        facebookAdLayout.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLoadFailed() {
                        // A fresh AdMob loader is created only after Facebook reports failure, so
                        // the two loads never run at once.
                        AdmobNativeAdsType3 adLoader = new AdmobNativeAdsType3(context, admobAdView);
                        adLoader.loadAd(new AdmobNativeAdsType3.AdLoadListener() {
                            @Override
                            public void onLoadSucceeded() {
                                admobAdView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadFailed() {
                                adCardView.setVisibility(GONE);
                            }
                        });
                    }
                });
                break;
        }

        // This runs right after the loads start, and no callback ever makes the card VISIBLE
        // again, so a later successful load leaves it hidden.
        if (AdManager.getInstance().checkAdsDisabled(context)) {
            adCardView.setVisibility(GONE);
        }

        // new Handler() binds to the calling thread's Looper, so loadAds must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateShow();
            }
        }, 500);
    }

    public void animateShow() {
        // A view that is VISIBLE or INVISIBLE is left as it is.
        if (getVisibility() == GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view is made VISIBLE at the start so the slide-in is drawn from its
                    // first frame.
                    setVisibility(VISIBLE);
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

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            // The panel stays up until AdManager calls onDismissed, and only then slides out.
            AdManager.getInstance().showInterstitialAd(context, false, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    animateHide();
                }
            });
        }
    }
}
