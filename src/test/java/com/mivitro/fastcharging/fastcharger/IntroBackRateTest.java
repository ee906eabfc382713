/*
 * Checks the first-run intro, back-button handling and the rating dialog across several app
 * starts. start replaces the Device with a fresh one after finishing the old activity and service,
 * so each call is a new launch while preferences written earlier in the same test remain.
 * backToRateDialog asserts that back on the main screen opens a dialog and keeps the activity
 * open. The tests follow a new user through the intro and panels to a five-star rating, back
 * during the intro, and the Later and low-star feedback paths.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroBackRateTest {
    /**
     * Not final: start replaces it on every new launch.
     */
    private Device device = new Device();

    @After
    public void tearDown() {
        device.finish();
    }

    /** A new launch of the app; the preferences stay. */
    private MainActivity start() {
        // Ends the old activity and service so that they do not react during the next launch.
        device.finish();
        device = new Device();
        return device.launch(Device.battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    private static Dialog backToRateDialog(MainActivity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void newUserSeesTheIntroOnceBackClosesEachPanelAndFiveStarsRateTheApp() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.intro_view_pager);
        // The intro shows three pages in this order; each Next tap gets 500 ms for the page
        // change.
        for (String title : new String[]{"Good", "Normal", "Bad"}) {
            assertTrue(activity.findViewById(R.id.introView).isShown());
            // The current page's view is found through the adapter's fragment for the current
            // index.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            assertEquals(title, ((TextView) page.findViewById(R.id.text_status_title)).getText().toString());
            activity.findViewById(R.id.intro_next_button).performClick();
            Device.idle(500);
        }
        assertFalse(activity.findViewById(R.id.introView).isShown());

        // Pairs of the button that opens a panel and the panel it opens.
        int[][] panels = {{R.id.settings, R.id.settingView}, {R.id.batteryInfo, R.id.batteryInformationView},
                {R.id.chargeHistory, R.id.chargeHistoryView}, {R.id.vipButton, R.id.vipView}};
        for (int[] panel : panels) {
            activity.findViewById(panel[0]).performClick();
            Device.idle(1000);
            assertTrue(activity.findViewById(panel[1]).isShown());
            // Back closes an open panel rather than the app.
            activity.onBackPressed();
            Device.idle(1000);
            assertFalse(activity.findViewById(panel[1]).isShown());
        }

        Dialog dialog = backToRateDialog(activity);
        // Five stars then Rate now opens the store page and closes the dialog; 600 ms lets the
        // dialog react to the star.
        dialog.findViewById(R.id.rate_star_5).performClick();
        Device.idle(600);
        dialog.findViewById(R.id.rate_now_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is reached through the market scheme with the app's package id.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        // Next start: straight to the main screen; rated, so back closes the app at once.
        activity = start();
        assertFalse(activity.findViewById(R.id.introView).isShown());
        activity.onBackPressed();
        // Finishing at once, with the earlier dialog not shown again.
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backDuringTheIntroClosesTheAppAndTheIntroComesBackNextStart() {
        MainActivity activity = start();
        // Back during the intro closes the app without the rating dialog, and the intro is not
        // marked done.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        activity = start();
        assertTrue(activity.findViewById(R.id.introView).isShown());
        TextView next = activity.findViewById(R.id.intro_next_button);
        assertEquals("Next", next.getText().toString());
        // Two taps move to the third page, whose button reads Start instead of Next.
        next.performClick();
        next.performClick();
        Device.idle(500);
        assertEquals("Start", next.getText().toString());
    }

    @Test
    public void laterLeavesTheAppUnratedAndFewerStarsAskForFeedbackThatMustNotBeEmpty() {
        // First run off, so the launch skips the intro.
        AppPreferences.setFirstRun(Device.app(), false);
        MainActivity activity = start();
        Dialog dialog = backToRateDialog(activity);
        dialog.findViewById(R.id.rate_later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Later closes the dialog and the app but leaves the app unrated.
        assertFalse(AppPreferences.isRated(activity));

        activity = start();
        dialog = backToRateDialog(activity);
        // Three stars swap Rate now for the feedback form.
        dialog.findViewById(R.id.rate_star_3).performClick();
        Device.idle(600);
        assertTrue(dialog.findViewById(R.id.rate_feedback_layout).isShown());
        assertFalse(dialog.findViewById(R.id.rate_now_button).isShown());
        // With empty feedback the send button starts nothing and the dialog stays open.
        dialog.findViewById(R.id.rate_send_email_button).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((TextView) dialog.findViewById(R.id.rate_feedback_input)).setText("too slow");
        dialog.findViewById(R.id.rate_send_email_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email intent is wrapped in a chooser under EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("too slow", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
        // Sending feedback counts as rated and closes the app.
        assertTrue(AppPreferences.isRated(activity));
    }
}
