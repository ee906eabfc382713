/*
 * Renders an AdMob native ad inside a NativeAdView supplied by the caller. The two-argument
 * constructor inflates the app-content layout into that view and registers media, headline, body,
 * call-to-action, icon, price, rating, store and advertiser children. loadAd requests an ad from
 * AdManager. On success, the callback fills each child, hiding any optional field the ad lacks,
 * then attaches the ad, fades it in and notifies the listener. On failure, adView is hidden and
 * the listener is told. Only the two-argument constructor sets adView, so loadAd depends on it.
 */
package com.mivitro.fastcharging.fastcharger.view.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.b.ScaleFadeAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobNativeAdsType3 extends LinearLayout {
    private Context context;
    private NativeAdView adView;
    private AdLoadListener listener;

    /**
     * adView stays null here, so this instance cannot run loadAd; the two-argument constructor is
     * needed for that.
     */
    public AdmobNativeAdsType3(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AdmobNativeAdsType3(@NonNull Context context, NativeAdView adView) {
        super(context);
        this.context = context;
        this.adView = adView;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // attachToRoot is false, so the layout only borrows adView's layout params; clearing
        // adView before adding keeps a single copy when the same adView is reused.
        LinearLayout rootView = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_app_content, adView, false);

        // Remove old ad view
        adView.removeAllViews();
        adView.addView(rootView);

        ImageView ivAppIcon = rootView.findViewById(R.id.appcontent_app_icon);
        TextView tvAppName = rootView.findViewById(R.id.appcontent_headline);
        TextView tvAppAdvertiser = rootView.findViewById(R.id.appcontent_advertiser);
        RatingBar rbAdRating = rootView.findViewById(R.id.appcontent_app_rating);
        MediaView mvMedia = rootView.findViewById(R.id.appcontent_media_view);
        TextView tvAppStore = rootView.findViewById(R.id.appcontent_store);
        TextView tvAppBody = rootView.findViewById(R.id.appcontent_body);
        // The call-to-action is looked up by R.id.empty_space; the load callback casts it to
        // Button, so that id must be a Button in layout_app_content.
        Button btnDownload = rootView.findViewById(R.id.empty_space);
        TextView tvAppPrice = rootView.findViewById(R.id.appcontent_price);

        // These registrations are the only link between the inflated children and the getters the
        // load callback uses, and they let the SDK attribute clicks to each asset.
        adView.setMediaView(mvMedia);
        adView.setHeadlineView(tvAppName);
        adView.setBodyView(tvAppBody);
        adView.setCallToActionView(btnDownload);
        adView.setIconView(ivAppIcon);
        adView.setPriceView(tvAppPrice);
        adView.setStarRatingView(rbAdRating);
        adView.setStoreView(tvAppStore);
        adView.setAdvertiserView(tvAppAdvertiser);
    }

    /**
     * Loads a native ad into the ad view and reports the result to the listener.
     */

    public void loadAd(AdLoadListener listener) {
        // Stored so the asynchronous callbacks reach it; a null listener is tolerated, and the
        // callbacks then just skip notifying.
        this.listener = listener;
        NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                NativeAd.Image icon = nativeAd.getIcon();
                // A missing icon keeps its space via INVISIBLE, so the headline next to it stays
                // in place.
                if(icon == null) {
                    adView.getIconView().setVisibility(INVISIBLE);
                }
                else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(VISIBLE);
                }

                // Price and star rating hide with INVISIBLE and keep their space, while store and
                // advertiser below use GONE and collapse. For example, an ad with only a store
                // leaves a blank price slot but no gap where the advertiser would be.
                if(nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(INVISIBLE);
                }
                else {
                    adView.getPriceView().setVisibility(VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }

                // A null store collapses its view with GONE; otherwise the view is shown again,
                // which undoes a GONE left by an earlier ad.
                if(nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(GONE);
                }
                else {
                    adView.getStoreView().setVisibility(VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }

                // getStarRating returns a nullable Double, so the null check must come before
                // floatValue; a rating of 4.5 becomes 4.5f for the RatingBar.
                if(nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(INVISIBLE);
                }
                else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(VISIBLE);
                }

                // The advertiser line also collapses with GONE when absent and is made visible
                // again when a later ad has one.
                if(nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(GONE);
                }
                else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(VISIBLE);
                }

                adView.setNativeAd(nativeAd);
                // The view is animated only once every field and the native ad are bound.
                ScaleFadeAnimator.scaleFadeIn(adView,300);

                if(AdmobNativeAdsType3.this.listener != null)
                    AdmobNativeAdsType3.this.listener.onLoadSucceeded();
            }
        };
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Hiding with GONE frees the layout space, so a failed load shows nothing.
                adView.setVisibility(GONE);
                if(AdmobNativeAdsType3.this.listener != null)
                    AdmobNativeAdsType3.this.listener.onLoadFailed();
            }
        };
        // This view uses loadAdmobNative, not the banner variant that AdmobNativeAdsType1 calls.
        AdManager.getInstance().loadAdmobNative(context,nativeAdListener, adListener);
    }

    public interface AdLoadListener {
        void onLoadSucceeded();
        void onLoadFailed();
    }
}
