package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

/**
 * Radio dialog for the battery level under which the low-battery alert fires. Each radio carries
 * its level in percent as its tag; OK stores the checked one and turns the alert on.
 */
public class LowBatteryWarningSettingDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RadioGroup levelGroup;
    private Button okButton;
    private Button cancelButton;
    private BatteryLevelSelectedListener listener;

    public LowBatteryWarningSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Checks the radio of the stored level; a level without a radio leaves all unchecked.
     */
    private void loadCurrentSetting() {
        int level = AppPreferences.getValueWarningWhenBatteryUnder(context);
        for (int i = 0; i < levelGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) levelGroup.getChildAt(i);
            if (Integer.parseInt((String) radio.getTag()) == level) {
                radio.setChecked(true);
            }
        }
    }

    private void initViews() {
        this.levelGroup = (RadioGroup) findViewById(R.id.low_battery_level_group);
        this.okButton = (Button) findViewById(R.id.low_battery_ok_button);
        this.cancelButton = (Button) findViewById(R.id.low_battery_cancel_button);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setBatteryLevelSelectedListener(BatteryLevelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            RadioButton checked = (RadioButton) findViewById(levelGroup.getCheckedRadioButtonId());
            if (checked != null) {
                int level = Integer.parseInt((String) checked.getTag());
                AppPreferences.setValueWarningWhenBatteryUnder(context, level);
                AppPreferences.setStatusWarningWhenBatteryUnder(context, true);
                if (listener != null) {
                    listener.onBatteryLevelSelected(level);
                }
            }
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_low_battery_warning);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        initViews();
        loadCurrentSetting();
    }

    public interface BatteryLevelSelectedListener {
        void onBatteryLevelSelected(int level);
    }
}
