/*
 * Shows the result screen after a cleaning or cooling action, with a native ad and buttons that
 * lead to other features. The caller picks the mode with setTypeView and, for TYPE_TIME, a number
 * with setValue, then calls show(). show() fills the texts through refresh() before making the
 * panel visible. loadAd() is called separately and chooses Facebook or AdMob from remote config.
 * The primary button reports to a ClearDoneClickListener, while each of the other four shows an
 * interstitial and, once it is dismissed, posts a named EventBus event.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.remoteconfig.RemoteConfigManager;
import com.mivitro.fastcharging.fastcharger.utils.AppMan;
import com.mivitro.fastcharging.fastcharger.utils.CpuTemperatureReader;
import com.mivitro.fastcharging.fastcharger.view.nativead.AdmobNativeAdsType1;
import com.mivitro.fastcharging.fastcharger.view.nativead.FacebookNativeBannerAdsType1;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.greenrobot.eventbus.EventBus;

public class CleanDoneView extends RelativeLayout implements View.OnClickListener {
    /**
     * Mode codes for setTypeView, compared by value in refresh(). The type field starts at 0,
     * which equals TYPE_TIME, so a view whose type was never set renders in that mode.
     */
    public static int TYPE_TIME = 0;
    public static int TYPE_TEMPERATURE = 1;

    private Context context;
    private ClearDoneClickListener clearDoneClickListener;

    private LinearLayout contentLayout;
    private TextView valueText;
    private TextView unitText;
    private ImageView statusIcon;
    private TextView titleText;
    private Button primaryButton;
    private CardView primaryCard;
    private NativeAdLayout facebookAdLayout;
    private NativeAdView admobAdView;
    private LinearLayout adContainer;
    private Button vipButton;
    private CardView vipCard;
    private Button cleanMemoryButton;
    private CardView cleanMemoryCard;
    private Button hypothermiaButton;
    private CardView hypothermiaCard;
    private Button fastChargeButton;
    /**
     * Read only in TYPE_TIME mode, where AppMan.getFormattedSize formats it. Temperature mode
     * reads the CPU temperature instead.
     */
    private long value;
    private int type;

    public CleanDoneView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CleanDoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflates view_clean_done into this layout and routes all five buttons to this view's
     * onClick. The cards are kept so refresh() can switch them on and off by mode.
     */
    private void initView() {
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_clean_done, this);
        contentLayout = (LinearLayout) view.findViewById(R.id.clean_done_view_stub);
        valueText = (TextView) view.findViewById(R.id.clean_done_view_text_value);
        unitText = (TextView) view.findViewById(R.id.clean_done_view_text_unitmeasure);
        statusIcon = (ImageView) view.findViewById(R.id.clean_done_view_icon_cooler);
        titleText = (TextView) view.findViewById(R.id.clean_done_view_text_title);
        primaryButton = (Button) view.findViewById(R.id.clean_done_view_button_continue);
        primaryCard = (CardView) view.findViewById(R.id.clean_done_view_card_continue);
        facebookAdLayout = (NativeAdLayout) view.findViewById(R.id.clean_done_view_stub_native_facebook_ad);
        admobAdView = (NativeAdView) view.findViewById(R.id.clean_done_view_stub_native_admob_ad);
        adContainer = (LinearLayout) view.findViewById(R.id.clean_done_view_layout_ad);
        vipButton = (Button) view.findViewById(R.id.clean_done_view_button_vip);
        vipCard = (CardView) view.findViewById(R.id.clean_done_view_card_vip);
        cleanMemoryButton = (Button) view.findViewById(R.id.clean_done_view_button_clean_memory);
        cleanMemoryCard = (CardView) view.findViewById(R.id.clean_done_view_card_clean_memory);
        hypothermiaButton = (Button) view.findViewById(R.id.clean_done_view_button_hypothermia);
        hypothermiaCard = (CardView) view.findViewById(R.id.clean_done_view_card_hypothermia);
        fastChargeButton = (Button) view.findViewById(R.id.clean_done_view_button_fast_charge);
        primaryButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        cleanMemoryButton.setOnClickListener(this);
        hypothermiaButton.setOnClickListener(this);
        fastChargeButton.setOnClickListener(this);
        // Consume all touches so they don't reach the views underneath
        view.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Hiding is immediate, with no slide animation.
     */
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * If AdManager reports ads disabled for this context, only the two ad views are hidden. The
     * surrounding adContainer is switched by refresh().
     */
    public void loadAd() {
        boolean isAdsDisabled = AdManager.getInstance().checkAdsDisabled(context);
        if (!isAdsDisabled) {
            String adNetwork = RemoteConfigManager.getInstance().getAdsType();
            // The initial value means no match. adNetworkIndex becomes 0 only when the remote
            // value equals "admob" and 1 only when it equals "fb". Each hash comparison only
            // decides whether the matching equals call runs.
            char adNetworkIndex = '\uffff';
            int hashCode = adNetwork.hashCode();
            if (hashCode != 3260) {
                if (hashCode == 92668925 && adNetwork.equals("admob")) {
                    adNetworkIndex = 0;
                }
            } else if (adNetwork.equals("fb")) {
                adNetworkIndex = 1;
            }
            // Anything but "admob" tries Facebook first and falls back to AdMob
            if (adNetworkIndex != 0) {
                // The Facebook ad loads into facebookAdLayout. The return below stops the direct
                // AdMob load, so AdMob loads on this path only after a Facebook failure.
                FacebookNativeBannerAdsType1 facebookNativeBannerAdsType1 = new FacebookNativeBannerAdsType1(context, facebookAdLayout);
                facebookNativeBannerAdsType1.loadAd(new FacebookNativeBannerAdsType1.AdLoadListener() {
                    @Override
                    public void onAdFailed() {
                        // Fallback: when the Facebook ad fails, an AdMob ad is loaded into its own
                        // view.
                        AdmobNativeAdsType1 admobNativeAdsType1 = new AdmobNativeAdsType1(context, admobAdView);
                        admobNativeAdsType1.loadAd(null);
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                return;
            }
            AdmobNativeAdsType1 admobNativeAdsType1 = new AdmobNativeAdsType1(context, admobAdView);
            admobNativeAdsType1.loadAd(null);
        } else {
            facebookAdLayout.setVisibility(View.GONE);
            admobAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets adContainer visibility from the current ads setting, then fills the texts and toggles
     * the cards by type. A type other than the two constants changes only the ad container.
     */
    public void refresh() {
        boolean isAdsDisabled = AdManager.getInstance().checkAdsDisabled(context);
        if (isAdsDisabled) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }

        if (type == TYPE_TIME) {
            // The formatted value ends with a two-character unit
            String formatted = AppMan.getInstance(context).getFormattedSize(context, value);
            // getFormattedSize must give at least two characters or substring throws. A 5-character
            // result splits into 3 characters of value and 2 of unit.
            valueText.setText(formatted.substring(0, formatted.length() - 2));
            unitText.setText(formatted.substring(formatted.length() - 2, formatted.length()));
            // Time mode shows the clean-memory card and hides the VIP card and the status icon.
            // Temperature mode does the opposite, so each branch sets all three.
            titleText.setText(context.getString(R.string.clean_done));
            vipCard.setVisibility(View.GONE);
            cleanMemoryCard.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
        } else if (type == TYPE_TEMPERATURE) {
            // Reads the CPU temperature at refresh time and turns it into text by concatenation;
            // the value field is not used here.
            this.valueText.setText("" + CpuTemperatureReader.getCpuTemperature());
            this.unitText.setText("°C");
            this.titleText.setText(context.getString(R.string.hypothermia_recent_heat));
            this.vipCard.setVisibility(View.VISIBLE);
            this.statusIcon.setVisibility(View.VISIBLE);
            this.cleanMemoryCard.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes before turning visible, so the panel first appears with current values. A call
     * while VISIBLE or INVISIBLE does nothing, so a panel already on screen needs refresh() called
     * directly.
     */
    public void show() {
        if (getVisibility() == View.GONE) {
            refresh();
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Does nothing when no listener is set, so setting one is optional.
        if (view == primaryButton && clearDoneClickListener != null) {
            clearDoneClickListener.onClearDone();
        } else if (view == vipButton) {
            // The four feature buttons all follow one pattern. Each shows an interstitial and
            // posts its event only from the dismiss callback, so the requested feature opens after
            // the ad is closed.
            AdManager.getInstance().showInterstitialAd(context, false, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    EventBus.getDefault().post(new EventBusEntity("on_open_vip_view"));
                }
            });
        } else if (view == cleanMemoryButton) {
            AdManager.getInstance().showInterstitialAd(context, false, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    EventBus.getDefault().post(new EventBusEntity("on_clean_memory"));
                }
            });
        } else if (view == hypothermiaButton) {
            AdManager.getInstance().showInterstitialAd(context, false, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    EventBus.getDefault().post(new EventBusEntity("on_hypothermia_cpu"));
                }
            });
        } else if (view == fastChargeButton) {
            AdManager.getInstance().showInterstitialAd(context, false, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    EventBus.getDefault().post(new EventBusEntity("on_fast_charge"));
                }
            });
        }
    }

    /**
     * Holds a single listener; a later call replaces it.
     */
    public void setClearDoneViewOnClickListener(ClearDoneClickListener clearDoneClickListener) {
        this.clearDoneClickListener = clearDoneClickListener;
    }

    /**
     * Takes effect on the next refresh() or show(); the panel is not redrawn by this call alone.
     */
    public void setTypeView(int type) {
        this.type = type;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public interface ClearDoneClickListener {
        void onClearDone();
    }
}
