// Stand-in for IronSource's interstitial listener (minified name p1.k): a is the load failure, c the
// ad ready, g the show failure, h the close; the others are show events.
package com.ironsource.mediationsdk.p1;

import com.ironsource.mediationsdk.m1.c_2;

public interface k {

    void a(c_2 error);

    void c();

    void g(c_2 error);

    void h();

    void i();

    void l();

    void onInterstitialAdClicked();
}
