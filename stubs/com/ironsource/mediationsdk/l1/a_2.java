// Stand-in for IronSource's integration check (minified name l1.a_2, called as h(activity)): there
// is nothing to check, so it does nothing.
package com.ironsource.mediationsdk.l1;

import android.app.Activity;

public class a_2 {

    private a_2() {
    }

    public static void h(Activity activity) {
    }
}
