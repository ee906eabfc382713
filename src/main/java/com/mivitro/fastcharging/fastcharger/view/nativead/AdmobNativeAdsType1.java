/*
 * Binds an AdMob native ad to a NativeAdView supplied by the caller. The two-argument constructor
 * inflates the app-install layout into that view and registers its headline, body, call-to-action
 * and icon children. loadAd then asks AdManager for an ad. On success, the callback fills those
 * children, attaches the ad, fades the view in and notifies the listener. On failure, it hides the
 * ad view and notifies the listener. Everything is drawn inside adView; nothing is added to this
 * RelativeLayout itself.
 */
package com.mivitro.fastcharging.fastcharger.view.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.b.ScaleFadeAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobNativeAdsType1 extends RelativeLayout {
    private Context context;
    private NativeAdView adView;
    private AdLoadListener listener;

    /**
     * Leaves adView unset, so loadAd is only usable on instances built with the two-argument
     * constructor.
     */
    public AdmobNativeAdsType1(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AdmobNativeAdsType1(@NonNull Context context, NativeAdView adView) {
        super(context);
        this.context = context;
        this.adView = adView;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Inflated with adView as parent only for layout params (attachToRoot false), then added
        // by hand after clearing, so constructing twice over the same adView replaces its content
        // instead of stacking it.
        RelativeLayout rootView = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_appinstall, adView, false);
        // Remove old ad view
        adView.removeAllViews();
        adView.addView(rootView);

        ImageView ivIcon = rootView.findViewById(R.id.appinstall_app_icon);
        TextView tvAppName = rootView.findViewById(R.id.appinstall_headline);
        TextView tvAppBody = rootView.findViewById(R.id.appinstall_body);
        Button btnDownload = rootView.findViewById(R.id.appinstall_call_to_action);

        // Registering these children lets the load callback reach them through getHeadlineView and
        // the other getters, and lets the SDK tie them to the ad.
        adView.setHeadlineView(tvAppName);
        adView.setBodyView(tvAppBody);
        adView.setCallToActionView(btnDownload);
        adView.setIconView(ivIcon);
    }

    /**
     * Loads a native ad into the ad view and reports the result to the listener.
     */

    public void loadAd(AdLoadListener listener) {
        // Kept in a field that the asynchronous callbacks read; null is allowed, and the callbacks
        // then skip notification.
        this.listener = listener;
        NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                NativeAd.Image icon = nativeAd.getIcon();
                // The icon is optional; INVISIBLE rather than GONE keeps its space, so the text
                // views do not shift when an ad has no icon.
                if(icon == null) {
                    adView.getIconView().setVisibility(INVISIBLE);
                }
                else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(VISIBLE);
                }

                // Assign native ad object to the native view.
                adView.setNativeAd(nativeAd);
                // The fade-in starts only after setNativeAd, so the view appears with its content
                // already bound.
                ScaleFadeAnimator.scaleFadeIn(adView,300);

                if(AdmobNativeAdsType1.this.listener != null)
                    AdmobNativeAdsType1.this.listener.onLoadSucceeded();
            }
        };
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // GONE removes the ad view from layout entirely, so an ad that fails to load
                // leaves no empty slot.
                adView.setVisibility(GONE);
                if(AdmobNativeAdsType1.this.listener != null)
                    AdmobNativeAdsType1.this.listener.onLoadFailed();
            }
        };
        // This view requests through loadAdmobNativeBanner, while the other AdMob view in this
        // package uses loadAdmobNative.
        AdManager.getInstance().loadAdmobNativeBanner(context, nativeAdListener, adListener);
    }

    public interface AdLoadListener {
        void onLoadSucceeded();
        void onLoadFailed();
    }
}
