package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipView extends RelativeLayout implements View.OnClickListener {
    private AppBarLayout appBar;
    private ImageView bannerImage;
    private ImageView closeButton;
    private Context context;
    private ImageView headerImage;
    private LinearLayout headerLayout;
    private boolean isMonthlyOwned = false;
    private boolean isPro = false;
    private boolean isYearlyOwned = false;
    private ImageView monthIcon;
    private ImageView monthImage;
    private TextView monthLabelText;
    private TextView monthPeriodText;

    private LinearLayout monthDetailLayout;
    private RelativeLayout monthPurchaseLayout;
    private TextView monthStrikeText;
    private TextView monthPriceText;
    private SkuDetails monthProduct;
    private TextView monthSubText;
    private DecimalFormat priceFormat;
    private TextView titleText;
    private ImageView yearIcon;
    private ImageView yearImage;
    private TextView yearLabelText;
    private TextView yearStrikeBadgeText;
    private LinearLayout yearDetailLayout;
    private RelativeLayout yearPurchaseLayout;
    private TextView yearStrikeText;
    private TextView yearPriceText;
    private SkuDetails yearProduct;
    private TextView yearSubText;

    /** Re-enables a view that was temporarily disabled. */
    class EnableViewRunnable implements Runnable {
        private final View view;

        EnableViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.setEnabled(true);
        }
    }

    class HideAnimationListener implements Animator.AnimatorListener {
        HideAnimationListener() {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            VipView.this.appBar.setExpanded(true, false);
            VipView.this.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    class ShowAnimationListener implements Animator.AnimatorListener {
        ShowAnimationListener() {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            VipView.this.updatePrices();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            VipView.this.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public VipView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private String getCurrencySymbol(String currency) {
        return Currency.getInstance(currency).getSymbol();
    }

    private void initViews() {
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_vip, this);
        this.appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        this.headerImage = (ImageView) view.findViewById(R.id.header_image);
        this.closeButton = (ImageView) view.findViewById(R.id.close_button);
        this.bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        this.headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        this.monthPurchaseLayout = (RelativeLayout) view.findViewById(R.id.month_purchase_layout);
        this.monthImage = (ImageView) view.findViewById(R.id.month_image);
        this.titleText = (TextView) view.findViewById(R.id.title_text);
        this.monthDetailLayout = (LinearLayout) view.findViewById(R.id.month_detail_layout);
        this.monthPriceText = (TextView) view.findViewById(R.id.month_price_text);
        this.monthPeriodText = (TextView) view.findViewById(R.id.month_period_text);
        this.monthLabelText = (TextView) view.findViewById(R.id.month_label_text);
        this.monthSubText = (TextView) view.findViewById(R.id.month_sub_text);
        this.monthStrikeText = (TextView) view.findViewById(R.id.month_strike_text);
        this.yearPurchaseLayout = (RelativeLayout) view.findViewById(R.id.year_purchase_layout);
        this.yearImage = (ImageView) view.findViewById(R.id.year_image);
        this.yearDetailLayout = (LinearLayout) view.findViewById(R.id.year_detail_layout);
        this.yearPriceText = (TextView) view.findViewById(R.id.year_price_text);
        this.yearStrikeText = (TextView) view.findViewById(R.id.year_strike_text);
        this.yearLabelText = (TextView) view.findViewById(R.id.year_label_text);
        this.yearStrikeBadgeText = (TextView) view.findViewById(R.id.year_strike_badge_text);
        this.yearSubText = (TextView) view.findViewById(R.id.year_sub_text);
        this.monthIcon = (ImageView) view.findViewById(R.id.month_icon);
        this.yearIcon = (ImageView) view.findViewById(R.id.year_icon);
        this.closeButton.setOnClickListener(this);
        this.monthPurchaseLayout.setOnClickListener(this);
        this.yearPurchaseLayout.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth(this.context) / 2) - ScreenUtils.dpToPx(12.0f, this.context));
        this.headerLayout.setLayoutParams(layoutParams);
        if (!(((Activity) this.context).isDestroyed() || ((Activity) this.context).isFinishing())) {
            Glide.with(this.context).load(R.drawable.bg_header_vip).into(this.headerImage);
            Glide.with(this.context).load(R.drawable.text_vip_1).into(this.bannerImage);
            Glide.with(this.context).load(R.drawable.ic_vip_announcement).into(this.monthIcon);
            Glide.with(this.context).load(R.drawable.ic_vip_thunder).into(this.yearIcon);
        }
    }

    // Disables the view for a second to ignore repeated clicks.
    private void setEnableView(View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new EnableViewRunnable(view), 1000);
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(this.context), 400, new HideAnimationListener());
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void updatePrices() {
        this.priceFormat = (DecimalFormat) NumberFormat.getInstance();
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setDecimalSeparator('.');
        symbol.setGroupingSeparator(',');
        this.priceFormat.setDecimalFormatSymbols(symbol);
        this.priceFormat.applyPattern("#,###");
        if (this.isPro) {
            this.monthStrikeText.setVisibility(GONE);
            this.yearStrikeBadgeText.setVisibility(GONE);
            if (this.isMonthlyOwned) {
                Glide.with(this.context).load(R.drawable.ic_vip_active).into(this.monthImage);
                this.monthDetailLayout.setVisibility(GONE);
                this.monthSubText.setVisibility(GONE);
            } else {
                Glide.with(this.context).load(R.drawable.ic_vip_inactive).into(this.monthImage);
                this.monthDetailLayout.setVisibility(VISIBLE);
                this.monthSubText.setVisibility(VISIBLE);
                this.monthPriceText.setText(this.monthProduct.getPrice());
                this.monthLabelText.setText(this.context.getString(R.string.per_month));
            }
            if (this.isYearlyOwned) {
                Glide.with(this.context).load(R.drawable.ic_vip_active).into(this.yearImage);
                this.yearDetailLayout.setVisibility(GONE);
                this.yearSubText.setVisibility(GONE);
                return;
            }
            Glide.with(this.context).load(R.drawable.ic_vip_active_larger).into(this.yearImage);
            this.yearDetailLayout.setVisibility(VISIBLE);
            this.yearSubText.setVisibility(VISIBLE);
            this.yearPriceText.setText(this.yearProduct.getPrice());
            // Shows twice the yearly price as the struck-through original price
            this.yearStrikeText.setText(this.priceFormat.format(this.yearProduct.getPriceAmountMicros() * 1e-06 * 2.0) + getCurrencySymbol(this.yearProduct.getPriceCurrencyCode()));
            this.yearStrikeText.setPaintFlags(this.yearStrikeText.getPaintFlags() | 16);
            this.yearLabelText.setText(this.context.getString(R.string.save_50));
            return;
        }
        this.monthStrikeText.setVisibility(VISIBLE);
        this.yearStrikeBadgeText.setVisibility(VISIBLE);
        Glide.with(this.context).load(R.drawable.ic_vip_inactive).into(this.monthImage);
        this.monthDetailLayout.setVisibility(GONE);
        this.monthSubText.setVisibility(GONE);
        Glide.with(this.context).load(R.drawable.ic_vip_active_larger).into(this.yearImage);
        this.yearDetailLayout.setVisibility(GONE);
        this.yearSubText.setVisibility(GONE);
    }

    public void updateSubscriptionState(String productId) {
        char c = '\uffff';
        switch (productId.hashCode()) {
            case -1202011538:
                if (productId.equals("pro_month")) {
                    c = '\u0000';
                    break;
                }
                break;
            case -1008258417:
                if (productId.equals("pro_year")) {
                    c = '\u0001';
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                Glide.with(this.context).load(R.drawable.ic_vip_active).into(this.monthImage);
                this.monthDetailLayout.setVisibility(GONE);
                this.monthSubText.setVisibility(GONE);
                return;
            case 1:
                Glide.with(this.context).load(R.drawable.ic_vip_active).into(this.yearImage);
                this.yearDetailLayout.setVisibility(GONE);
                this.yearSubText.setVisibility(GONE);
                return;
            default:
                return;
        }
    }

    public void show() {
        if (getVisibility() == GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(this.context), 400, new ShowAnimationListener());
        }
    }

    public void setProductsAndState(boolean isSubscribed, boolean isMonthlySubscribed, boolean isYearlySubscribed, List<SkuDetails> skuDetailsList) {
        this.isPro = isSubscribed;
        this.isMonthlyOwned = isMonthlySubscribed;
        this.isYearlyOwned = isYearlySubscribed;
        if (this.isPro) {
            for (SkuDetails details : skuDetailsList) {
                if (details.getSku().equals("pro_month")) {
                    this.monthProduct = details;
                }
                if (details.getSku().equals("pro_year")) {
                    this.yearProduct = details;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.closeButton) {
            hide();
        } else if (v == this.monthPurchaseLayout) {
            setEnableView(this.monthPurchaseLayout);
            if (!this.isMonthlyOwned) {
                EventBus.getDefault().post(new EventBusEntity("on_purchased_click", 0));
            }
        } else if (v == this.yearPurchaseLayout) {
            setEnableView(this.yearPurchaseLayout);
            if (!this.isYearlyOwned) {
                EventBus.getDefault().post(new EventBusEntity("on_purchased_click", 1));
            }
        }
    }
}
