/*
 * Provides a full-screen settings panel that slides in from the right and writes each toggle
 * straight to AppPreferences. show() and hide() animate the panel. The show animation's start
 * callback reloads every label and control from AppPreferences before the panel becomes visible,
 * and the hide animation sets it GONE when it ends. All controls share this one listener object:
 * onCheckedChanged saves switch and checkbox states, while onClick opens setting dialogs (whose
 * listener classes update the matching label) or launches email, store, share and relaunch
 * intents. The context given at construction must be an Activity, because the back button and
 * locale change cast it.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.b.SlideAnimator;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.model.EventBusEntity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.PluggedTimeFormatter;
import com.mivitro.fastcharging.fastcharger.utils.PowerUtils;
import com.mivitro.fastcharging.fastcharger.utils.ScreenUtils;
import com.mivitro.fastcharging.fastcharger.view.dialog.ChangeLanguageDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.HighTemperatureWarningSettingDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.LowBatteryWarningSettingDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.RateAppDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.WhenPlugChargerSettingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the single check and click listener for its child controls. Each callback tells controls
 * apart by comparing the source with the stored fields, so a control must be assigned in initViews
 * before it is registered.
 */
public class SettingView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Checkboxes 1 to 3 hold the auto exit on unplug, auto restore on unplug and alert when
     * battery full settings.
     */
    private CheckBox checkBoxOption1;
    private CheckBox checkBoxOption2;
    private CheckBox checkBoxOption3;
    /**
     * Kept from the constructor and cast to Activity in onClick and setLocale, so the view must be
     * created with an Activity context rather than an application context.
     */
    private Context context;
    private LinearLayout feedbackLayout;
    private ImageView headerBackButton;
    private LinearLayout highTemperatureLayout;
    private TextView highTemperatureText;
    private LinearLayout languageLayout;
    private LinearLayout lowBatteryLayout;
    private TextView lowBatteryText;
    /**
     * Holds the battery status bar setting; changing it also posts an EventBus event, unlike the
     * other controls.
     */
    private CheckBox notificationCheckBox;
    private LinearLayout otherLayout;
    private LinearLayout pluggedChargerLayout;
    private TextView pluggedChargerText;
    private LinearLayout rateLayout;
    private LinearLayout shareLayout;
    /**
     * Switches 1 to 3 hold the turn-off-wifi, turn-off-bluetooth and turn-off-auto-brightness
     * settings.
     */
    private SwitchCompat switchOption1;
    private SwitchCompat switchOption2;
    private SwitchCompat switchOption3;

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

    /**
     * Reloads values when the slide starts rather than when it ends, so the panel never slides in
     * showing stale text.
     */
    class ShowAnimationListener implements Animator.AnimatorListener {
        ShowAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The refresh runs before the panel is made visible, so the first visible frame
            // already has current values.
            SettingView.this.refreshValues();
            SettingView.this.setVisibility(VISIBLE);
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
    }

    class LanguageListener implements ChangeLanguageDialog.LanguageSelectListener {
        LanguageListener() {
        }

        @Override
        public void onLanguageSelected(String language) {
            // Passes the chosen language straight to setLocale, which decides whether a restart is
            // needed.
            SettingView.this.setLocale(language);
        }
    }

    class LowBatteryListener implements LowBatteryWarningSettingDialog.BatteryLevelSelectedListener {
        LowBatteryListener() {
        }

        @Override
        public void onBatteryLevelSelected(int level) {
            // Shows the level as the dialog reports it, with a percent sign; for example, 20
            // becomes "20%".
            SettingView.this.lowBatteryText.setText(new StringBuilder().append(level).append("%").toString());
        }
    }

    class HighTemperatureListener implements HighTemperatureWarningSettingDialog.TemperatureChangedListener {
        HighTemperatureListener() {
        }

        @Override
        public void onTemperatureChanged() {
            // Rereads the unit and value from AppPreferences after the dialog has changed them.
            // The value is converted only for °F, so it is stored in Celsius; a stored 40 with °C
            // shows "40°C". Any unit other than these two leaves the label as it was.
            if (AppPreferences.getUtilWarningWhenTemperatureOver(SettingView.this.context).equals("°F")) {
                SettingView.this.highTemperatureText.setText(new StringBuilder().append(PowerUtils.celsiusToFahrenheit(AppPreferences.getValueWarningWhenTemperatureOver(SettingView.this.context))).append(AppPreferences.getUtilWarningWhenTemperatureOver(SettingView.this.context)).toString());
            } else if (AppPreferences.getUtilWarningWhenTemperatureOver(SettingView.this.context).equals("°C")) {
                SettingView.this.highTemperatureText.setText(new StringBuilder().append(AppPreferences.getValueWarningWhenTemperatureOver(SettingView.this.context)).append(AppPreferences.getUtilWarningWhenTemperatureOver(SettingView.this.context)).toString());
            }
        }
    }

    class PlugChargerListener implements WhenPlugChargerSettingDialog.SettingChangeListener {
        PlugChargerListener() {
        }

        @Override
        public void onSettingChanged() {
            // Rebuilds the label from the stored plug-charger setting through
            // PluggedTimeFormatter, the same way refreshValues does.
            SettingView.this.pluggedChargerText.setText(PluggedTimeFormatter.format(SettingView.this.context, AppPreferences.getWhenPlugCharger(SettingView.this.context)));
        }
    }

    class RateListener implements RateAppDialog.RateAppListener {
        RateListener() {
        }

        @Override
        public void onRateResult(String result) {
            // Any result other than "rate_cancelled" counts as rated, so later taps on the rate
            // row only show a toast.
            if (!result.equals("rate_cancelled")) {
                AppPreferences.setRated(SettingView.this.context, true);
            }
        }

        @Override
        public void onRateNow() {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("market://details?id=").append(SettingView.this.context.getPackageName()).toString()));
            try {
                SettingView.this.context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SettingView.this.context, SettingView.this.getResources().getString(R.string.error) , Toast.LENGTH_LONG).show();
            }
            // Runs after the try block, so the app is marked rated whether or not the store
            // actually opened.
            AppPreferences.setRated(SettingView.this.context, true);
        }
    }

    class HideAnimationListener implements Animator.AnimatorListener {
        HideAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // GONE is set only when the slide finishes, so isShowing still returns true while the
            // panel is sliding away.
            SettingView.this.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Used when the view is created from code; the context is stored before initViews because
     * inflation reads it.
     */
    public SettingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Used when the view is inflated from XML; it stores the context first for the same reason as
     * the other constructor.
     */
    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Copies every stored setting into the labels and controls. setChecked calls onCheckedChanged
     * only when the state actually changes, so a differing stored value is written back unchanged.
     * For the notification box, that change also posts its show or hide event.
     */
    private void refreshValues() {
        this.lowBatteryText.setText(new StringBuilder().append(AppPreferences.getValueWarningWhenBatteryUnder(this.context)).append("%").toString());
        if (AppPreferences.getUtilWarningWhenTemperatureOver(this.context).equals("°F")) {
            this.highTemperatureText.setText(new StringBuilder().append(PowerUtils.celsiusToFahrenheit(AppPreferences.getValueWarningWhenTemperatureOver(this.context))).append(AppPreferences.getUtilWarningWhenTemperatureOver(this.context)).toString());
        } else if (AppPreferences.getUtilWarningWhenTemperatureOver(this.context).equals("°C")) {
            this.highTemperatureText.setText(new StringBuilder().append(AppPreferences.getValueWarningWhenTemperatureOver(this.context)).append(AppPreferences.getUtilWarningWhenTemperatureOver(this.context)).toString());
        }
        this.pluggedChargerText.setText(PluggedTimeFormatter.format(this.context, AppPreferences.getWhenPlugCharger(this.context)));
        if (AppPreferences.isTurnOffWifi(this.context)) {
            this.switchOption1.setChecked(true);
        } else {
            this.switchOption1.setChecked(false);
        }
        if (AppPreferences.isTurnOffBluetooth(this.context)) {
            this.switchOption2.setChecked(true);
        } else {
            this.switchOption2.setChecked(false);
        }
        if (AppPreferences.isTurnOffAutoBrightness(this.context)) {
            this.switchOption3.setChecked(true);
        } else {
            this.switchOption3.setChecked(false);
        }
        this.checkBoxOption1.setChecked(AppPreferences.isAutoExitAppWhenUnplugCharger(this.context));
        this.checkBoxOption2.setChecked(AppPreferences.isAutoRestoreStateWhenUnplugCharger(this.context));
        this.checkBoxOption3.setChecked(AppPreferences.isAlertWhenBatteryFull(this.context));
        this.notificationCheckBox.setChecked(AppPreferences.isBatteryStatusBar(this.context));
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to this panel and
        // returns the panel, so the lookups below search inside it.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_setting_view, this);
        this.headerBackButton = (ImageView) view.findViewById(R.id.header_back_button);
        this.switchOption1 = (SwitchCompat) view.findViewById(R.id.switch_option_1);
        this.switchOption2 = (SwitchCompat) view.findViewById(R.id.switch_option_2);
        this.switchOption3 = (SwitchCompat) view.findViewById(R.id.switch_option_3);
        this.languageLayout = (LinearLayout) view.findViewById(R.id.language_layout);
        this.lowBatteryLayout = (LinearLayout) view.findViewById(R.id.low_battery_layout);
        this.lowBatteryText = (TextView) view.findViewById(R.id.low_battery_text);
        this.highTemperatureLayout = (LinearLayout) view.findViewById(R.id.high_temperature_layout);
        this.highTemperatureText = (TextView) view.findViewById(R.id.high_temperature_text);
        this.pluggedChargerLayout = (LinearLayout) view.findViewById(R.id.when_plugged_charger_layout);
        this.pluggedChargerText = (TextView) view.findViewById(R.id.when_plugged_charger_text);
        this.checkBoxOption1 = (CheckBox) view.findViewById(R.id.checkbox_option_1);
        this.checkBoxOption2 = (CheckBox) view.findViewById(R.id.checkbox_option_2);
        this.checkBoxOption3 = (CheckBox) view.findViewById(R.id.checkbox_option_3);
        this.notificationCheckBox = (CheckBox) view.findViewById(R.id.checkbox_option_4);
        this.feedbackLayout = (LinearLayout) view.findViewById(R.id.feedback_layout);
        this.rateLayout = (LinearLayout) view.findViewById(R.id.rate_layout);
        this.shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
        this.otherLayout = (LinearLayout) view.findViewById(R.id.other_layout);
        this.headerBackButton.setOnClickListener(this);
        this.languageLayout.setOnClickListener(this);
        this.lowBatteryLayout.setOnClickListener(this);
        this.highTemperatureLayout.setOnClickListener(this);
        this.pluggedChargerLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.rateLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.otherLayout.setOnClickListener(this);
        // Listeners are attached here, before any refreshValues call, so even the first refresh
        // can trigger onCheckedChanged.
        this.switchOption1.setOnCheckedChangeListener(this);
        this.switchOption2.setOnCheckedChangeListener(this);
        this.switchOption3.setOnCheckedChangeListener(this);
        this.checkBoxOption1.setOnCheckedChangeListener(this);
        this.checkBoxOption2.setOnCheckedChangeListener(this);
        this.checkBoxOption3.setOnCheckedChangeListener(this);
        this.notificationCheckBox.setOnCheckedChangeListener(this);
    }

    private void showLanguageDialog() {
        ChangeLanguageDialog dialog = new ChangeLanguageDialog(this.context);
        dialog.setLanguageListener(new LanguageListener());
        dialog.show();
    }

    // Disables the view for a second to ignore repeated clicks.
    private void setEnableView(View view) {
        view.setEnabled(false);
        // new Handler() binds to the calling thread's Looper, so this must run on the UI thread,
        // as click callbacks do; after 1000 ms the runnable re-enables the view.
        new Handler().postDelayed(new EnableViewRunnable(view), 1000);
    }

    private void setLocale(String language) {
        // Picking the language that is already stored only shows a toast and keeps the current
        // screen.
        if (language.equals(AppPreferences.getLanguage(this.context))) {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.language_used), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Activity) this.context).finish();
        // The current activity is finished and MainActivity is started fresh, so the whole
        // interface is rebuilt in the new language.
        Intent refresh = new Intent(this.context, MainActivity.class);
        // The relaunch does not stack on an existing MainActivity.
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The language is saved before startActivity, so the relaunched activity reads the new
        // value.
        AppPreferences.setLanguage(this.context, language);
        this.context.startActivity(refresh);
    }

    public void hide() {
        // Only a VISIBLE panel is animated out, so calling hide again once it is GONE does
        // nothing.
        if (getVisibility() == VISIBLE) {
            SlideAnimator.slideRight(this, ScreenUtils.getScreenWidth(this.context), 400, new HideAnimationListener());
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Only a GONE panel slides in; an INVISIBLE panel is left alone by both show and hide.
        if (getVisibility() == GONE) {
            SlideAnimator.slideInFromRight(this, ScreenUtils.getScreenWidth(this.context), 400, new ShowAnimationListener());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each control maps to exactly one preference, which receives isChecked as it is; the
        // source is matched by identity against the fields.
        if (buttonView == this.switchOption1) {
            if (isChecked) {
                AppPreferences.setTurnOffWifi(this.context, true);
            } else {
                AppPreferences.setTurnOffWifi(this.context, false);
            }
        } else if (buttonView == this.switchOption2) {
            if (isChecked) {
                AppPreferences.setTurnOffBluetooth(this.context, true);
            } else {
                AppPreferences.setTurnOffBluetooth(this.context, false);
            }
        } else if (buttonView == this.switchOption3) {
            if (isChecked) {
                AppPreferences.setTurnOffAutoBrightness(this.context, true);
            } else {
                AppPreferences.setTurnOffAutoBrightness(this.context, false);
            }
        } else if (buttonView == this.checkBoxOption1) {
            if (isChecked) {
                AppPreferences.setAutoExitAppWhenUnplugCharger(this.context, true);
            } else {
                AppPreferences.setAutoExitAppWhenUnplugCharger(this.context, false);
            }
        } else if (buttonView == this.checkBoxOption2) {
            if (isChecked) {
                AppPreferences.setAutoRestoreStateWhenUnplugCharger(this.context, true);
            } else {
                AppPreferences.setAutoRestoreStateWhenUnplugCharger(this.context, false);
            }
        } else if (buttonView == this.checkBoxOption3) {
            if (isChecked) {
                AppPreferences.setAlertWhenBatteryFull(this.context, true);
            } else {
                AppPreferences.setAlertWhenBatteryFull(this.context, false);
            }
        } else if (buttonView == this.notificationCheckBox) {
            // The notification box also posts an event so EventBus subscribers learn of the
            // change. The return stops the hide branch from running after the show branch.
            if (isChecked) {
                AppPreferences.setBatteryStatusBar(this.context, true);
                EventBus.getDefault().post(new EventBusEntity("on_show_notification"));
                return;
            }
            AppPreferences.setBatteryStatusBar(this.context, false);
            EventBus.getDefault().post(new EventBusEntity("on_hide_notification"));
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow hands off to the hosting activity's back handling rather than calling
        // hide directly.
        if (v == this.headerBackButton) {
            ((Activity) this.context).onBackPressed();
        } else if (v == this.languageLayout) {
            showLanguageDialog();
        } else if (v == this.lowBatteryLayout) {
            // Setting rows open a new dialog on every tap with no debounce, and each dialog's
            // listener refreshes only its own label.
            LowBatteryWarningSettingDialog dialog = new LowBatteryWarningSettingDialog(this.context);
            dialog.setBatteryLevelSelectedListener(new LowBatteryListener());
            dialog.show();
        } else if (v == this.highTemperatureLayout) {
            HighTemperatureWarningSettingDialog dialog = new HighTemperatureWarningSettingDialog(this.context);
            dialog.setTemperatureChangedListener(new HighTemperatureListener());
            dialog.show();
        } else if (v == this.pluggedChargerLayout) {
            WhenPlugChargerSettingDialog dialog = new WhenPlugChargerSettingDialog(this.context);
            dialog.setListener(new PlugChargerListener());
            dialog.show();
        } else if (v == this.feedbackLayout) {
            // Disabled for a second, so a quick double tap cannot open two choosers.
            setEnableView(this.feedbackLayout);
            String[] TO = new String[]{"support@mail.example"};
            // The SENDTO intent with a mailto: URI acts as a selector, so only email apps resolve,
            // while the SEND intent carries the recipient, subject and body.
            Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
            emailSelectorIntent.setData(Uri.parse("mailto:"));
            Intent feedback = new Intent(Intent.ACTION_SEND);
            feedback.putExtra(Intent.EXTRA_EMAIL, TO);
            // The subject gains a VIP suffix when AdManager reports that ads are disabled for this
            // context.
            feedback.putExtra(Intent.EXTRA_SUBJECT, AdManager.getInstance().checkAdsDisabled(this.context) ? "Feedback for Fast Charger - Android App (VIP)" : "Feedback for Fast Charger - Android App");
            feedback.putExtra(Intent.EXTRA_TEXT, this.context.getResources().getString(R.string.feed_back_template));
            feedback.setSelector(emailSelectorIntent);
            this.context.startActivity(Intent.createChooser(feedback, this.context.getResources().getString(R.string.send_feed_back)));
        } else if (v == this.rateLayout) {
            // The debounce is applied before the rated check, so it covers the toast path as well
            // as the dialog.
            setEnableView(this.rateLayout);
            if (AppPreferences.isRated(this.context)) {
                Toast.makeText(this.context, getResources().getString(R.string.you_rated_us), Toast.LENGTH_SHORT).show();
                return;
            }
            // RateListener receives the dialog's outcome and records the rated flag in
            // AppPreferences.
            new RateAppDialog(this.context, new RateListener()).show();
        } else if (v == this.shareLayout) {
            setEnableView(this.shareLayout);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + this.context.getResources().getString(R.string.share_str));
            // The shared text is the store web link built from this app's package name, so it
            // always points at the package that is running.
            sendIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(this.context.getPackageName()).toString());
            this.context.startActivity(Intent.createChooser(sendIntent, "Share using"));
        }
    }
}
