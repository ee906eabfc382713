/*
 * Lets the user pick one of three stored behaviours for plugging in a charger: "do_nothing",
 * "show_ask_dialog" or "auto_optimize", kept in AppPreferences. onCreate binds the radio buttons
 * and attaches the listener, then checks the button that matches the stored value. A checked
 * button saves its value, calls SettingChangeListener.onSettingChanged and closes the dialog.
 */
package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

public class WhenPlugChargerSettingDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private RadioButton askRadio;
    private RadioButton autoOptimizeRadio;
    private Context context;
    private RadioButton doNothingRadio;
    /**
     * Package-private and set through setListener. onCheckedChanged calls it with no null check,
     * and loadCurrentSetting checks a button during onCreate, so the listener must be set before
     * the dialog is shown.
     */
    SettingChangeListener listener;
    /**
     * Holds the value read in loadCurrentSetting and is not used anywhere else.
     */
    private String currentSetting;

    public WhenPlugChargerSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A stored value other than the three known strings leaves every button unchecked.
     */
    private void loadCurrentSetting() {
        currentSetting = AppPreferences.getWhenPlugCharger(context);
        if (currentSetting.equals("do_nothing")) {
            this.doNothingRadio.setChecked(true);
        } else if (currentSetting.equals("show_ask_dialog")) {
            this.askRadio.setChecked(true);
        } else if (currentSetting.equals("auto_optimize")) {
            this.autoOptimizeRadio.setChecked(true);
        }
    }

    private void initViews() {
        this.doNothingRadio = (RadioButton) findViewById(2131296721);
        this.askRadio = (RadioButton) findViewById(2131296722);
        this.autoOptimizeRadio = (RadioButton) findViewById(2131296720);
        doNothingRadio.setOnCheckedChangeListener(this);
        askRadio.setOnCheckedChangeListener(this);
        autoOptimizeRadio.setOnCheckedChangeListener(this);
    }

    public void setListener(SettingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * For do-nothing and auto-optimize, only a checked event saves, notifies and dismisses. For
     * ask, saving and notifying need isChecked, but dismiss runs on both checked and unchecked
     * events.
     */
    public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
        if (btnView == doNothingRadio) {
            if (isChecked) {
                AppPreferences.setWhenPlugCharger(context, "do_nothing");
                listener.onSettingChanged();
                dismiss();
            }
        } else if (btnView == askRadio) {
            if (isChecked) {
                AppPreferences.setWhenPlugCharger(context, "show_ask_dialog");
                listener.onSettingChanged();
            }
            dismiss();
        } else if (btnView == autoOptimizeRadio && isChecked) {
            AppPreferences.setWhenPlugCharger(context, "auto_optimize");
            listener.onSettingChanged();
            dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492928);
        getWindow().getDecorView().setBackgroundResource(17170445);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        initViews();
        // Runs after initViews, because it needs the radio fields to be bound.
        loadCurrentSetting();
    }

    public interface SettingChangeListener {
        void onSettingChanged();
    }
}
