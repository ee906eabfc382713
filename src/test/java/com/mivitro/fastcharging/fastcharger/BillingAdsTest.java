package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.controller.AdManager;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.view.custom.CleanDoneView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingAdsTest {
    private final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        AppPreferences.setFirstRun(Device.app(), false);
        // A new process starts with no ad manager: no last-interstitial time, no stale listeners.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        device.finish();
        BillingClient.clearTestData();
    }

    private MainActivity start(String action) {
        Device.app().sendStickyBroadcast(Device.battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        return device.start(new Intent(action));
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Views on the screen's content: the main layout, plus the loading overlay while it is up. */
    private static int layers(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void unpaidStartReachesServicesAndATestPurchaseTurnsPremiumOnAndAdsOff() {
        MainActivity activity = device.launch(Device.battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(View.GONE, visibility(activity, R.id.optimizeIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.proCard));
        assertFalse(shadowOf(Device.app()).getBoundServiceConnections().isEmpty());
        ViewGroup banner = activity.findViewById(R.id.mainTempBannerContainer);
        assertEquals(0, banner.getChildCount());

        activity.findViewById(R.id.vipButton).performClick();
        Device.idle(1000);
        View vip = activity.findViewById(R.id.vipView);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(View.GONE, visibility(vip, R.id.month_detail_layout));
        assertEquals(View.GONE, visibility(vip, R.id.year_detail_layout));
        vip.findViewById(R.id.month_purchase_layout).performClick();
        Device.idle(1000);
        assertFalse(AppPreferences.isPremium(activity));
        assertNull(ShadowDialog.getLatestDialog());

        Purchase purchase = new Purchase("pro_month", "token-1", Purchase.PurchaseState.PURCHASED, false);
        BillingClient.addTestPurchase(purchase);
        vip.findViewById(R.id.month_purchase_layout).performClick();
        Device.idle(1000);
        assertTrue(purchase.isAcknowledged());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppPreferences.isPremium(activity));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.proCard));
    }

    @Test
    public void evenStartTriesAppOpenAdAndLapsedPremiumEnds() {
        AppPreferences.incrementNumOpenApp(Device.app());
        AppPreferences.setPremium(Device.app(), true);
        MainActivity activity = start(Intent.ACTION_MAIN);
        assertEquals(2, AppPreferences.getNumOpenApp(activity));
        assertFalse(AppPreferences.isPremium(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.proCard));
        assertEquals(1, layers(activity));
        assertEquals(View.GONE, visibility(activity, R.id.optimizeIcon));
    }

    @Test
    public void interstitialWaitsBehindOverlayOncePerDelayWindowThenOpensVip() {
        MainActivity activity = start("notification_optimal");
        View completed = activity.findViewById(R.id.completedSaverView);
        assertEquals(View.VISIBLE, completed.getVisibility());
        assertEquals(View.GONE, visibility(completed, R.id.main_container));

        completed.findViewById(R.id.btn_show_ad).performClick();
        assertEquals(2, layers(activity));
        Device.idle(1000);
        assertEquals(1, layers(activity));
        assertEquals(View.GONE, completed.getVisibility());

        View done = activity.findViewById(R.id.clean_done_view);
        ((CleanDoneView) done).loadAd();
        Device.idle(100);
        assertEquals(View.GONE, visibility(done, R.id.clean_done_view_stub_native_admob_ad));
        assertEquals(View.GONE, visibility(done, R.id.clean_done_view_stub_native_facebook_ad));
        done.findViewById(R.id.clean_done_view_button_vip).performClick();
        assertEquals(1, layers(activity));
        Device.idle(1000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.vipView));
    }

    @Test
    public void restoredPurchaseStopsAdLoadsAndVipPricesOnlyTheUnownedPlan() {
        BillingClient.addTestProduct(new SkuDetails("pro_month", "$1.99", 1990000, "USD"));
        BillingClient.addTestProduct(new SkuDetails("pro_year", "$9.99", 9990000, "USD"));
        BillingClient.addTestPurchase(new Purchase("pro_month", "token-2", Purchase.PurchaseState.PURCHASED, true));
        MainActivity activity = start("notification_optimal");
        assertTrue(AppPreferences.isPremium(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, visibility(activity, R.id.proCard));
        View completed = activity.findViewById(R.id.completedSaverView);
        assertEquals(View.GONE, visibility(completed, R.id.main_container));
        completed.findViewById(R.id.btn_show_ad).performClick();
        assertEquals(1, layers(activity));

        View done = activity.findViewById(R.id.clean_done_view);
        ((CleanDoneView) done).loadAd();
        assertEquals(View.GONE, visibility(done, R.id.clean_done_view_stub_native_admob_ad));
        done.findViewById(R.id.clean_done_view_button_vip).performClick();
        assertEquals(1, layers(activity));
        Device.idle(1000);
        View vip = activity.findViewById(R.id.vipView);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(View.GONE, visibility(vip, R.id.month_detail_layout));
        assertEquals(View.VISIBLE, visibility(vip, R.id.year_detail_layout));
        assertEquals("$9.99", ((TextView) vip.findViewById(R.id.year_price_text)).getText().toString());
        assertEquals("20$", ((TextView) vip.findViewById(R.id.year_strike_text)).getText().toString());
    }
}
