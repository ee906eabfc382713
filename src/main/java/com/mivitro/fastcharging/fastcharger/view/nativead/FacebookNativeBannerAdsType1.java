package com.mivitro.fastcharging.fastcharger.view.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.b.ScaleFadeAnimator;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Native-banner counterpart of FacebookNativeAdsType1: the same layout without its media view,
 * filled from a NativeBannerAd. The container is collapsed when the load fails.
 */
public class FacebookNativeBannerAdsType1 extends LinearLayout {
    private Context context;
    private NativeAdLayout adContainer;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;
    private MediaView iconView;
    private TextView titleView;
    private TextView socialContextView;
    private Button callToActionButton;
    private LinearLayout adOptionsContainer;
    private TextView bodyView;
    private TextView sponsoredView;
    private AdLoadListener listener;

    public FacebookNativeBannerAdsType1(@NonNull Context context, NativeAdLayout adContainer) {
        super(context);
        this.context = context;
        this.adContainer = adContainer;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        adView = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_native_ads_facebook_type1, adContainer, false);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        adOptionsContainer = adView.findViewById(R.id.ad_choices_container);
        iconView = adView.findViewById(R.id.native_ad_icon);
        titleView = adView.findViewById(R.id.native_ad_title);
        socialContextView = adView.findViewById(R.id.native_ad_social_context);
        bodyView = adView.findViewById(R.id.native_ad_body);
        sponsoredView = adView.findViewById(R.id.native_ad_sponsored_label);
        callToActionButton = adView.findViewById(R.id.native_ad_call_to_action);
        // A native banner carries no media, only the icon.
        adView.findViewById(R.id.native_ad_media).setVisibility(GONE);
    }

    /**
     * Loads a native banner into the ad container and reports the result to the listener. Neither
     * callback runs when AdManager starts no load (offline, premium or ads turned off).
     */
    public void loadAd(AdLoadListener listener) {
        this.listener = listener;

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(GONE);
                if (FacebookNativeBannerAdsType1.this.listener != null)
                    FacebookNativeBannerAdsType1.this.listener.onAdFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only handle the ad this view requested
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                nativeBannerAd.unregisterView();

                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adContainer);
                adOptionsContainer.removeAllViews();
                adOptionsContainer.addView(adOptionsView, 0);

                titleView.setText(nativeBannerAd.getAdvertiserName());
                bodyView.setText(nativeBannerAd.getAdBodyText());
                socialContextView.setText(nativeBannerAd.getAdSocialContext());
                callToActionButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToActionButton.setText(nativeBannerAd.getAdCallToAction());
                sponsoredView.setText(nativeBannerAd.getSponsoredTranslation());

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(callToActionButton);
                clickableViews.add(iconView);
                clickableViews.add(bodyView);
                nativeBannerAd.registerViewForInteraction(adView, iconView, clickableViews);

                ScaleFadeAnimator.scaleFadeIn(adContainer, 300);
                if (FacebookNativeBannerAdsType1.this.listener != null)
                    FacebookNativeBannerAdsType1.this.listener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        nativeBannerAd = AdManager.getInstance().loadFacebookNativeBanner(context, nativeAdListener);
    }

    public interface AdLoadListener {
        void onAdFailed();

        void onAdLoaded();
    }
}
