// Stand-in for IronSource's integration check: there is nothing to check, so it does nothing.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    private IntegrationHelper() {
    }

    /**
     * IronSource logs adapter status here.
     */
    public static void validateIntegration(Activity activity) {
    }
}
