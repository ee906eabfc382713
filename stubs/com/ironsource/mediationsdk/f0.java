// Stand-in for IronSource's banner layout (minified name f0): a plain empty view that keeps its
// banner listener for IronSource.loadBanner.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.p1.a_2;

public class f0 extends FrameLayout {
    a_2 bannerListener;

    f0(Activity activity) {
        super(activity);
    }

    public void setBannerListener(a_2 bannerListener) {
        this.bannerListener = bannerListener;
    }
}
