/*
 * Shows a Facebook Audience Network native ad inside a NativeAdLayout supplied by the caller. The
 * two-argument constructor inflates the type-1 layout into that container and caches its child
 * views in fields. loadAd hands a listener to AdManager and keeps the returned NativeAd. When that
 * same ad reports loaded, the listener unregisters earlier views, installs the ad-options view,
 * fills the texts, registers clickable views, fades in and notifies the caller. An error hides the
 * container and reports failure. The view fields are set only by the two-argument constructor, so
 * loadAd needs it.
 */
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdsType1 extends LinearLayout {
    private static final String TAG = FacebookNativeAdsType1.class.getName();

    private Context context;
    private NativeAdLayout adContainer;
    private NativeAd nativeAd;
    private MediaView mediaView;
    private TextView titleView;
    private MediaView iconView;
    private TextView socialContextView;
    private Button callToActionButton;
    private LinearLayout adOptionsContainer;
    private TextView bodyView;
    private TextView sponsoredView;
    private AdLoadListener listener;

    /**
     * No layout is inflated and no view fields are set here, so the load callbacks cannot be used
     * on an instance built this way.
     */
    public FacebookNativeAdsType1(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FacebookNativeAdsType1(@NonNull Context context, NativeAdLayout adContainer) {
        super(context);
        this.context = context;
        this.adContainer = adContainer;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // The layout is inflated against adContainer for its layout params only, then added after
        // removeAllViews, so reuse of the container replaces the previous content.
        LinearLayout rootView = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_native_ads_facebook_type1, adContainer, false);

        // Remove old ad view
        adContainer.removeAllViews();
        adContainer.addView(rootView);

        // Cached once here; onAdLoaded writes into these fields, so they must belong to the layout
        // currently inside adContainer.
        adOptionsContainer = rootView.findViewById(R.id.ad_choices_container);
        iconView = rootView.findViewById(R.id.native_ad_icon);
        titleView = rootView.findViewById(R.id.native_ad_title);
        mediaView = rootView.findViewById(R.id.native_ad_media);
        socialContextView = rootView.findViewById(R.id.native_ad_social_context);
        bodyView = rootView.findViewById(R.id.native_ad_body);
        sponsoredView = rootView.findViewById(R.id.native_ad_sponsored_label);
        callToActionButton = rootView.findViewById(R.id.native_ad_call_to_action);
    }

    /**
     * Loads a native ad into the ad container and reports the result to the listener.
     */

    public void loadAd(AdLoadListener listener) {
        // Read by the callbacks when they fire; a null listener is allowed and the callbacks skip
        // notifying it.
        this.listener = listener;

        // Set up the NativeAdListener for the native ad.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            // The media-download, click and impression callbacks are required by the interface but
            // do nothing here.
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String message = "onError: " + adError.getErrorMessage();
                // GONE collapses the container, so a failed request leaves no blank area.
                adContainer.setVisibility(GONE);
                if(FacebookNativeAdsType1.this.listener != null)
                    FacebookNativeAdsType1.this.listener.onLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only handle the ad this view requested
                if(nativeAd == null || nativeAd != ad) {
                    // nativeAd is assigned only when loadFacebookNative returns, so a load for an
                    // earlier request, or one that arrives before that assignment, is dropped
                    // without notifying the listener.
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Create the AdOptionsView
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adContainer);
                // Cleared first, so repeated loads keep exactly one AdOptionsView at index 0.
                adOptionsContainer.removeAllViews();
                adOptionsContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                titleView.setText(nativeAd.getAdvertiserName());
                bodyView.setText(nativeAd.getAdBodyText());
                socialContextView.setText(nativeAd.getAdSocialContext());
                // The button is hidden with INVISIBLE when there is no call to action, but its
                // text is still set and it stays in the clickable list below.
                callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToActionButton.setText(nativeAd.getAdCallToAction());
                sponsoredView.setText(nativeAd.getSponsoredTranslation());

                // Register the title, call-to-action, icon, body and media views to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only these five views are registered as clickable; the sponsored label and
                // social context are left out.
                clickableViews.add(titleView);
                clickableViews.add(callToActionButton);
                clickableViews.add(iconView);
                clickableViews.add(bodyView);
                clickableViews.add(mediaView);
                // Registers this outer layout as the ad view, with mediaView and iconView as the
                // targets the SDK fills with the ad's media and icon.
                nativeAd.registerViewForInteraction(FacebookNativeAdsType1.this, mediaView, iconView, clickableViews);

                // The fade-in is applied to the container that holds the inflated layout, after
                // all fields are filled.
                ScaleFadeAnimator.scaleFadeIn(adContainer,300);
                if(FacebookNativeAdsType1.this.listener != null)
                    FacebookNativeAdsType1.this.listener.onLoadSucceeded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Each call replaces the stored ad, so the identity check in onAdLoaded shows only the
        // result of the newest request.
        nativeAd = AdManager.getInstance().loadFacebookNative(context, nativeAdListener);
    }

    public interface AdLoadListener {
        void onLoadSucceeded();
        void onLoadFailed();
    }

}
