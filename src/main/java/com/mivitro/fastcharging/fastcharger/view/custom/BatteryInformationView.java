/*
 * Shows a panel of battery readings that slides in from the right edge and slides back out.
 * showWithAnimation refills every text from PowerUtils as its slide begins, so each showing
 * reflects the latest values. hideWithAnimation leaves the panel VISIBLE until its slide has
 * finished. The back button goes through the hosting activity, so the view needs an Activity
 * context.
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
import com.mivitro.fastcharging.fastcharger.utils.PowerUtils;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;

/**
 * Full-screen panel of battery details that slides in and out sideways. Every value comes from
 * PowerUtils each time the panel is shown.
 */
public class BatteryInformationView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor. initViews, both slide calls and onClick read it, and onClick
     * casts it to Activity.
     */
    private Context context;

    private ImageView backButton;

    private TextView healthText;
    private TextView temperatureText;
    private TextView technologyText;
    private TextView statusText;
    private TextView voltageText;
    private TextView capacityText;
    private TextView currentCapacityText;

    public BatteryInformationView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BatteryInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout with this view as parent, so the inflated children become its own
     * children, then binds the texts and the back button listener. Both constructors call it, so
     * the fields are set before any other method runs.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_battery_information, this);

        backButton = view.findViewById(R.id.image_back);
        statusText = view.findViewById(R.id.battinfo_status_text);
        temperatureText = view.findViewById(R.id.battinfo_temperature_text);
        voltageText = view.findViewById(R.id.battinfo_voltage_text);
        capacityText = view.findViewById(R.id.battinfo_capacity_text);
        currentCapacityText = view.findViewById(R.id.battinfo_current_capacity_text);
        healthText = view.findViewById(R.id.battinfo_health_text);
        technologyText = view.findViewById(R.id.battinfo_technology_text);

        backButton.setOnClickListener(this);
    }

    /**
     * Runs only while the panel is GONE, so a repeat call while it is shown does nothing. The
     * slide spans the screen width over 400 ms.
     */
    public void showWithAnimation() {
        if (getVisibility() == View.GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The texts are filled before the view turns visible, so the first frame of
                    // the slide already shows current values.
                    updateInfo();
                    BatteryInformationView.this.setVisibility(View.VISIBLE);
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

    public void hideWithAnimation() {
        if (this.getVisibility() == View.VISIBLE) {
            // The view stays VISIBLE for the whole slide and becomes GONE only when the slide
            // ends.
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(context), 400L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    BatteryInformationView.this.setVisibility(View.GONE);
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

    public void updateInfo() {
        statusText.setText(PowerUtils.getChargeStatusName(PowerUtils.chargeStatus));
        temperatureText.setText(PowerUtils.getBatteryTemperature() + " °C");
        // Dividing by 1000 prints volts: a reading of 4200 shows as 4.2 V.
        voltageText.setText(PowerUtils.voltage / 1000F + " V");
        // Full capacity is extrapolated from the present charge: a getCapacityAt value of 1500 at
        // level 50 gives 1500 * 100 / 50 = 3000 mAh. At level 0 the division is skipped and
        // getBatteryCapacity is shown instead.
        if (PowerUtils.level != 0) {
            capacityText.setText(PowerUtils.getCapacityAt(context) * 100 / PowerUtils.level + " mAh");
        } else {
            capacityText.setText(PowerUtils.getBatteryCapacity(context) + " mAh");
        }
        currentCapacityText.setText(PowerUtils.getCapacityAt(context) + " mAh");
        healthText.setText(PowerUtils.getHealthName(PowerUtils.batteryHealth));
        technologyText.setText(PowerUtils.getTechnologyText(PowerUtils.technology));
    }

    /**
     * True only for VISIBLE, so it turns false only once a hide slide has completed.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // Back goes through the activity's own back handling instead of hiding the panel here.
        if (view == backButton) {
            ((Activity) context).onBackPressed();
        }
    }
}
