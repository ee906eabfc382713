// Stand-in for IronSource's banner size (BANNER is the standard banner): a size token
// that carries nothing, since no banner is shown.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
