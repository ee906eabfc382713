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
import com.mivitro.fastcharging.fastcharger.utils.PowerUtils;

/**
 * Radio dialog for the temperature over which the alert fires and the unit it is shown in. Each
 * temperature radio carries its value in °C as its tag and is labelled in the checked unit; OK
 * stores the value in °C and the unit as "°C" or "°F".
 */
public class HighTemperatureWarningSettingDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Context context;
    private RadioGroup unitGroup;
    private RadioButton celsiusRadio;
    private RadioButton fahrenheitRadio;
    private RadioGroup valueGroup;
    private Button okButton;
    private Button cancelButton;
    private TemperatureChangedListener listener;

    public HighTemperatureWarningSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    private String getCheckedUnit() {
        return fahrenheitRadio.isChecked() ? "°F" : "°C";
    }

    /**
     * Labels every temperature radio in the checked unit, e.g. the 40 °C radio reads "104°F".
     */
    private void updateLabels() {
        String unit = getCheckedUnit();
        for (int i = 0; i < valueGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) valueGroup.getChildAt(i);
            int celsius = Integer.parseInt((String) radio.getTag());
            int value = unit.equals("°F") ? PowerUtils.celsiusToFahrenheit(celsius) : celsius;
            radio.setText(new StringBuilder().append(value).append(unit).toString());
        }
    }

    private void loadCurrentSetting() {
        if (AppPreferences.getUtilWarningWhenTemperatureOver(context).equals("°F")) {
            fahrenheitRadio.setChecked(true);
        } else {
            celsiusRadio.setChecked(true);
        }
        int celsius = AppPreferences.getValueWarningWhenTemperatureOver(context);
        for (int i = 0; i < valueGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) valueGroup.getChildAt(i);
            if (Integer.parseInt((String) radio.getTag()) == celsius) {
                radio.setChecked(true);
            }
        }
        updateLabels();
    }

    private void initViews() {
        this.unitGroup = (RadioGroup) findViewById(R.id.high_temperature_unit_group);
        this.celsiusRadio = (RadioButton) findViewById(R.id.high_temperature_unit_celsius);
        this.fahrenheitRadio = (RadioButton) findViewById(R.id.high_temperature_unit_fahrenheit);
        this.valueGroup = (RadioGroup) findViewById(R.id.high_temperature_value_group);
        this.okButton = (Button) findViewById(R.id.high_temperature_ok_button);
        this.cancelButton = (Button) findViewById(R.id.high_temperature_cancel_button);
        unitGroup.setOnCheckedChangeListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setTemperatureChangedListener(TemperatureChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateLabels();
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            RadioButton checked = (RadioButton) findViewById(valueGroup.getCheckedRadioButtonId());
            if (checked != null) {
                AppPreferences.setValueWarningWhenTemperatureOver(context, Integer.parseInt((String) checked.getTag()));
                AppPreferences.setUtilWarningWhenTemperatureOver(context, getCheckedUnit());
                if (listener != null) {
                    listener.onTemperatureChanged();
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
        setContentView(R.layout.dialog_high_temperature_warning);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        initViews();
        loadCurrentSetting();
    }

    public interface TemperatureChangedListener {
        void onTemperatureChanged();
    }
}
