// Stand-in for Audience Network's AdSize: a banner size token; the stand-in AdView never shows an
// ad, so it carries nothing.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
