/*
 * Shows the last saved charging session as a full-screen panel that slides in from the right and
 * slides back out. show() runs only from GONE and hide() only from VISIBLE; each wraps a 400 ms
 * SlideAnimator run across the screen width. show() reloads every value through bindData() as the
 * slide starts, so each opening shows the currently stored history. Values come from
 * AppPreferences, some read directly and some through the HistoryChargeModel it returns. The back
 * button hands off to the hosting Activity's back handling.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.model.HistoryChargeModel;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;

public class ChargeHistoryView extends RelativeLayout implements View.OnClickListener {
    /**
     * The constructor's context, used for inflating, for reading preferences and for the Activity
     * cast in onClick.
     */
    private Context context;
    private ImageView backButton;
    private TextView chargerTypeText;
    private TextView batteryLevelText;
    private TextView voltageText;
    private TextView temperatureText;
    private TextView chargerTypeValueText;
    private TextView chargerQuantityText;
    private TextView fullChargeDurationText;
    private TextView overchargedTimeText;
    private TextView chargingDurationText;

    public ChargeHistoryView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChargeHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Both constructors call this once. It inflates view_history_charge with this view as the
     * parent, so the looked-up children sit inside this panel.
     */
    private void initViews() {
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_history_charge, this);
        this.backButton = (ImageView) view.findViewById(R.id.view_charge_history_back_button);
        this.chargerTypeText = (TextView) view.findViewById(R.id.view_charge_history_text_charger_type);
        this.batteryLevelText = (TextView) view.findViewById(R.id.view_charge_history_text_battery_level);
        this.voltageText = (TextView) view.findViewById(R.id.view_charge_history_text_voltage);
        this.temperatureText = (TextView) view.findViewById(R.id.view_charge_history_text_temperature);
        this.chargerTypeValueText = (TextView) view.findViewById(R.id.view_charge_text_value_charger_type);
        this.chargerQuantityText = (TextView) view.findViewById(R.id.view_charge_text_value_charger_quantity);
        this.fullChargeDurationText = (TextView) view.findViewById(R.id.view_charge_text_value_full_charge_duration);
        this.overchargedTimeText = (TextView) view.findViewById(R.id.view_charge_text_value_overcharged_time);
        this.chargingDurationText = (TextView) view.findViewById(R.id.view_charge_text_value_charging_duration);
        // Only the back button is clickable; the text views only display values.
        this.backButton.setOnClickListener(this);
    }

    /**
     * Slides the panel right by one screen width and sets GONE only when the slide ends, so
     * isShowing() still reports true while the panel is leaving. A call while the panel is not
     * VISIBLE does nothing.
     */
    public void hide() {
        if (getVisibility() == VISIBLE) {
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(GONE);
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
     * Reads the stored history fresh on every call. Battery level, voltage and temperature come
     * straight from AppPreferences and become text by concatenation with "". The five
     * HistoryChargeModel values are set exactly as the model returns them, already formatted with
     * the context.
     */
    public void bindData() {
        HistoryChargeModel historyChargeModel = AppPreferences.getChargeHistory(this.context);
        this.batteryLevelText.setText("" + AppPreferences.getHistoryBatteryLevel(this.context));
        this.voltageText.setText("" + AppPreferences.getHistoryVoltage(this.context));
        this.temperatureText.setText("" + AppPreferences.getHistoryTemperature(this.context));
        this.chargerTypeValueText.setText(historyChargeModel.getChargerType(this.context));
        this.chargerQuantityText.setText(historyChargeModel.getChargerQuantity(this.context));
        this.fullChargeDurationText.setText(historyChargeModel.getFullChargeDuration(this.context));
        this.overchargedTimeText.setText(historyChargeModel.getOverchargedChargingTime(this.context));
        this.chargingDurationText.setText(historyChargeModel.getChargingDuration(this.context));
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Only a GONE panel is animated in; an INVISIBLE one is left as it is. Data is bound and the
     * view made visible in onAnimationStart, so the texts are filled before the panel first
     * appears.
     */
    public void show() {
        if (getVisibility() == GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    bindData();
                    setVisibility(VISIBLE);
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

    @Override
    public void onClick(View view) {
        // The constructor's context must be an Activity, because it is cast here without a check.
        if (view == this.backButton) {
            ((Activity) this.context).onBackPressed();
        }
    }
}
