// Stand-in for AdMob's AdRequest: an empty request; the stand-in loaders ignore it (no ad network here).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
