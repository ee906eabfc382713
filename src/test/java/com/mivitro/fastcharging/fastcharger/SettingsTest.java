/*
 * Exercises the settings panel of MainActivity: before each test the app launches at 57% on AC,
 * skips the intro and opens the panel. text and checked read views in the panel, tap clicks a row
 * and then views of the dialog it opens, and language lays out the language list so its rows
 * exist. The tests check that choices survive closing and reopening the panel, that a new language
 * restarts the screen with its locale, and where the feedback, share and rate rows lead.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.view.dialog.RateAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Device device = new Device();
    private MainActivity activity;
    /**
     * Looked up before the panel opens; the tests rely on it being the same view after it closes
     * and reopens.
     */
    private View panel;

    @Before
    public void openSettings() {
        AppPreferences.setFirstRun(Device.app(), false);
        activity = device.launch(Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        panel = activity.findViewById(R.id.settingView);
        activity.findViewById(R.id.settings).performClick();
        // One second for the panel to open.
        Device.idle(1000);
    }

    @After
    public void tearDown() {
        device.finish();
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) panel.findViewById(id)).isChecked();
    }

    /** Taps the row, then the given views of the dialog it opens, in order. */
    private Dialog tap(int row, int... dialogViews) {
        panel.findViewById(row).performClick();
        // 500 ms for the dialog to show before its views are clicked one after another with no
        // wait between them.
        Device.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : dialogViews) {
            dialog.findViewById(id).performClick();
        }
        Device.idle(100);
        return dialog;
    }

    private CompoundButton language(Dialog dialog, int index) {
        RecyclerView list = dialog.findViewById(R.id.language_list);
        // RecyclerView adds item views only once it is measured and laid out; 1000×3000 px
        // exactly, from the top, so child index equals list position for the rows used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(index).findViewById(R.id.language_radio);
    }

    @Test
    public void everyRowKeepsItsChoiceAndALanguageChangeRestartsTheScreen() {
        // One click toggles each: the switch ends checked and the checkbox unchecked, as asserted
        // below.
        panel.findViewById(R.id.switch_option_1).performClick();
        panel.findViewById(R.id.checkbox_option_4).performClick();
        tap(R.id.low_battery_layout, R.id.low_battery_level_15, R.id.low_battery_ok_button);
        // Fahrenheit changes only the display: 45 is stored as Celsius and shown as 45 × 9 / 5 +
        // 32 = 113°F.
        tap(R.id.high_temperature_layout, R.id.high_temperature_unit_fahrenheit, R.id.high_temperature_value_45, R.id.high_temperature_ok_button);
        // Picking an option closes this dialog without an OK button.
        tap(R.id.when_plugged_charger_layout, R.id.plug_show_ask);
        assertEquals("15%", text(R.id.low_battery_text));

        // The header back button closes the panel; reopening it shows the values read back from
        // storage.
        activity.findViewById(R.id.header_back_button).performClick();
        Device.idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.settings).performClick();
        Device.idle(1000);
        assertTrue(checked(R.id.switch_option_1));
        assertFalse(checked(R.id.checkbox_option_4));
        assertEquals("15%", text(R.id.low_battery_text));
        assertEquals("113°F", text(R.id.high_temperature_text));
        assertEquals(45, AppPreferences.getValueWarningWhenTemperatureOver(activity));
        assertEquals("Ask what to do", text(R.id.when_plugged_charger_text));

        // Choosing list row 2 finishes the activity and starts a new one.
        language(tap(R.id.language_layout), 2).performClick();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The old activity is torn down by hand, because start overwrites the controller and
        // finish would only reach the new one.
        device.controller.pause().stop().destroy();
        MainActivity restarted = device.start(restart);
        // The restarted screen runs in French.
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theLanguageInUseIsMarkedAndChoosingItAgainOnlyToasts() {
        Dialog dialog = tap(R.id.language_layout);
        // Row 0 is the language in use and is marked.
        assertTrue(language(dialog, 0).isChecked());
        assertFalse(language(dialog, 2).isChecked());
        // Choosing the current language toasts and closes the dialog without a restart.
        language(dialog, 0).performClick();
        assertEquals(activity.getString(R.string.language_used), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackShareAndRateRowsOpenTheirScreens() {
        panel.findViewById(R.id.feedback_layout).performClick();
        // The feedback email comes wrapped in a chooser under EXTRA_INTENT.
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        // The mailto: selector limits the choice to email apps.
        assertEquals("mailto:", feedback.getSelector().getDataString());
        assertEquals("Feedback for Fast Charger - Android App", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        panel.findViewById(R.id.share_layout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing sends the Play Store page of the app's package as text.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        Dialog rate = tap(R.id.rate_layout);
        assertTrue(rate instanceof RateAppDialog && rate.isShowing());
        rate.dismiss();
        AppPreferences.setRated(activity, true);
        Device.idle(1000);
        // Once rated, the rate row only toasts instead of opening the dialog again.
        panel.findViewById(R.id.rate_layout).performClick();
        assertEquals(activity.getString(R.string.you_rated_us), ShadowToast.getTextOfLatestToast());
    }
}
